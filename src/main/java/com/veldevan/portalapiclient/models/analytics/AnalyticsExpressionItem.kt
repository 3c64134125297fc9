/*
 * Gson model of one analytics expression, bound to capitalised JSON keys.
 */
package com.veldevan.portalapiclient.models.analytics

import com.google.gson.annotations.SerializedName

/**
 * Each Values entry carries its own start and end date.
 */
data class AnalyticsExpressionItem(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Id")
    var id: String,
    @SerializedName("Name")
    var name: String,
    @SerializedName("Values")
    var values: List<AnalyticsItemValue>
)
