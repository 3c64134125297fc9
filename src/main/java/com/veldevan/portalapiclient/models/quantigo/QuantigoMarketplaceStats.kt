package com.veldevan.portalapiclient.models.quantigo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The customer's summary of a marketplace: currency earned and spent, vouchers bought.
 */
data class QuantigoMarketplaceStats(
    @Expose @SerializedName("earned") val earned: Int = 0,
    @Expose @SerializedName("spent") val spent: Int = 0,
    @Expose @SerializedName("vouchers") val vouchers: Int = 0
)
