package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The odometer value the portal knows for the selected vehicle.
 */
data class Odometer(
    @Expose @SerializedName("VehicleOdometer") val vehicleOdometer: Int = 0
)
