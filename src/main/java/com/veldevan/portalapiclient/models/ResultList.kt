package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A list result of the analytics/feedback endpoints.
 */
class ResultList<T> {
    @Expose @SerializedName("Items")
    var itemsList: List<T>? = null
}
