package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A score series over a period, step given by the requested ScoreInterval.
 */
class ScoreList<T> {
    @Expose @SerializedName("Items")
    var items: List<T> = listOf()
    @Expose @SerializedName("Average")
    var average: Double? = null
}
