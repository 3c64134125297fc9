package com.veldevan.portalapiclient.models.odata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * OData answer listing MZone trip events (positions with event types).
 */
data class MZoneDetailedTripResponse(
    @Expose @SerializedName("value") val value: List<MZoneDetailedTrip> = listOf()
)
