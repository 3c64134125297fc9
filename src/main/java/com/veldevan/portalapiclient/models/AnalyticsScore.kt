package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The analytics score of a user/subscription over a period.
 */
data class AnalyticsScore(
    @Expose @SerializedName("Score") val score: Double? = null
)
