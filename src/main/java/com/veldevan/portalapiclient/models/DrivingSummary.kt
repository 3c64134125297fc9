package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's driving statistics over a period (InsuredPersons/Stats).
 */
data class DrivingSummary(
    @Expose @SerializedName("Score") val score: Double = 0.0,
    @Expose @SerializedName("DrivingDistance") val drivingDistance: Double = 0.0,
    @Expose @SerializedName("DrivingDuration") val drivingDuration: Long = 0,
    @Expose @SerializedName("NumberOfTrips") val numberOfTrips: Int = 0
)
