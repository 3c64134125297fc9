package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One point of a score series.
 */
data class ScoreListItem(
    @Expose @SerializedName("Date") val date: String? = null,
    @Expose @SerializedName("Score") val score: Double = 0.0
)
