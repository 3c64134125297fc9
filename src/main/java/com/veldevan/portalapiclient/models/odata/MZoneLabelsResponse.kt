package com.veldevan.portalapiclient.models.odata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * OData answer listing the trip labels of an MZone vehicle.
 */
data class MZoneLabelsResponse(
    @Expose @SerializedName("value") val value: List<MZoneLabel> = listOf()
)
