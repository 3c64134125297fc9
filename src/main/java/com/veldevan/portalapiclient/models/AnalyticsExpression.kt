package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A named analytics value (for example a time-of-day score).
 */
data class AnalyticsExpression(
    @Expose @SerializedName("Name") val name: String? = null,
    @Expose @SerializedName("Value") val value: Double? = null
)
