package com.veldevan.portalapiclient.models.odata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * OData answer listing MZone event types.
 */
data class MZoneEventTypesResponse(
    @Expose @SerializedName("value") val value: List<EventType> = listOf()
) {
    /** One event type: its id and description. */
    data class EventType(
        @Expose @SerializedName("id") val id: String = "",
        @Expose @SerializedName("description") val description: String = ""
    )
}
