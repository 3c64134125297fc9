/*
 * Gson model of one analytics variable and its dated values, bound to capitalised JSON keys.
 */
package com.veldevan.portalapiclient.models.analytics

import com.google.gson.annotations.SerializedName

/**
 * unitOfMeasure stays a plain Int; nothing here maps it to a unit.
 */
data class AnalyticsVariableItem(
    @SerializedName("UnitOfMeasure")
    var unitOfMeasure: Int,
    @SerializedName("ParameterName")
    var parameterName: String,
    @SerializedName("ParameterId")
    var parameterId: Int,
    @SerializedName("Description")
    var description: String,
    @SerializedName("Values")
    var values: List<AnalyticsItemValue>,
    @SerializedName("Id")
    var id: String,
    @SerializedName("Name")
    var name: String
)
