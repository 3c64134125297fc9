package com.veldevan.portalapiclient.models.quantigo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The customer's balance of a marketplace's virtual currency.
 */
data class QuantigoMarketplaceBalance(
    @Expose @SerializedName("balance") val balance: Int = 0
)
