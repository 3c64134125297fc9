package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A workshop's offer for a service job.
 */
data class WorkshopQuote(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("Name") val name: String? = null,
    @Expose @SerializedName("DistanceMeters") val distanceMeters: Int = 0,
    @Expose @SerializedName("Quote") val quote: Double = 0.0,
    @Expose @SerializedName("Currency") val currency: String? = null,
    @Expose @SerializedName("Rating") val rating: Float = 0f
)
