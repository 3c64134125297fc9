package com.veldevan.portalapiclient.models.restrata

import com.google.gson.annotations.SerializedName

/**
 * Finance figures of a Restrata lease.
 */
data class RestrataFinance(
    @SerializedName("MonthlyPayment")
    val monthlyPayment: Double = 0.0,
    @SerializedName("Currency")
    val currency: String? = null,
    @SerializedName("EndDate")
    val endDate: String? = null
)
