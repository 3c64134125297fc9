package com.veldevan.portalapiclient.models.odata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * OData answer listing MZone trips; count is set when $count was asked.
 */
data class MZoneTripsResponse(
    @Expose @SerializedName("@odata.count") val count: Int? = null,
    @Expose @SerializedName("value") val value: List<MZoneTrip> = listOf()
)
