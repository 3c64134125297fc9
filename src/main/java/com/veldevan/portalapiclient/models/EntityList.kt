package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A page of entities as the portal returns lists (trips, events).
 */
class EntityList<T> {
    @Expose @SerializedName("Data")
    var dataList: List<T> = listOf()
    @Expose @SerializedName("TotalCount")
    var totalCount: Int = 0
}
