package com.veldevan.portalapiclient.models.odata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A label that can be set on an MZone trip. Serializable so an MZoneTrip holding labels can be
 * serialized.
 */
data class MZoneLabel(
    @field:Expose @SerializedName("id") var id: Int = 0,
    @field:Expose @SerializedName("description") var description: String = ""
) : Serializable
