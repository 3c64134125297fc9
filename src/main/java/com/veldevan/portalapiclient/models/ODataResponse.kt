package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An OData answer: the entities are in "value".
 */
class ODataResponse<T> {
    @Expose @SerializedName("value")
    var dataList: List<T> = listOf()
}
