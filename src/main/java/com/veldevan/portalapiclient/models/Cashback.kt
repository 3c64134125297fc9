package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Cashback earned in a period.
 */
data class Cashback(
    @Expose @SerializedName("Date") val date: String? = null,
    @Expose @SerializedName("Amount") val amount: Double = 0.0
)
