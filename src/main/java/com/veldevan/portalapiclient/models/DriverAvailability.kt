package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Whether the driver is currently available (Analytics/DriverAvailability).
 */
data class DriverAvailability(
    @Expose @SerializedName("IsAvailable") val isAvailable: Boolean = false
)
