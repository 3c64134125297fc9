/*
 * Holds hardware, manufacturer and firmware revision details under capitalized JSON keys. Every
 * field defaults to an empty string, so Kotlin provides a no-argument constructor that Gson can
 * use.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Firmware(
    @Expose @SerializedName("HardwareRevision") val hardwareRevision: String = "",
    @Expose @SerializedName("Manufacturer") val manufacturer: String = "",
    @Expose @SerializedName("FirmwareRevision") val firmwareRevision: String = "",
    @Expose @SerializedName("FirmwareRevisionTimestamp") val firmwareRevisionTimestamp: String = "",
)
