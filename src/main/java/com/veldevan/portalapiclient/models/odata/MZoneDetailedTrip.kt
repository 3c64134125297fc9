/*
 * Models one recorded point of a vehicle trip as read from JSON through Gson: position, speed,
 * heading, odometer, event type, and the unit and vehicle it belongs to. Every constructor
 * parameter has a default, so Kotlin also generates a no-argument constructor. Gson then leaves
 * any missing key at its default.
 */
package com.veldevan.portalapiclient.models.odata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MZoneDetailedTrip (
    @SerializedName("id")
    @Expose
    val id: Long = 0,

    @SerializedName("utcTimestamp")
    @Expose
    val utcTimestamp: String = "",

    @SerializedName("latitude")
    @Expose
    val latitude: Double = 0.0,

    @SerializedName("longitude")
    @Expose
    val longitude: Double = 0.0,

    @SerializedName("speed")
    @Expose
    val speed: Int = 0,

    @SerializedName("direction")
    @Expose
    val direction: Int = 0,

    @SerializedName("odometer")
    @Expose
    val odometer: Int = 0,

    @SerializedName("eventType_Id")
    @Expose
    val eventTypeId: String? = null,

    @SerializedName("eventType_Description")
    @Expose
    val eventTypeDescription: String = "",

    @SerializedName("unit_Id")
    @Expose
    val unitId: String = "",

    @SerializedName("unit_Description")
    @Expose
    val unitDescription: String = "",

    @SerializedName("vehicle_Id")
    @Expose
    val vehicleId: String = "",

    @SerializedName("vehicle_Description")
    @Expose
    val vehicleDescription: String = "",

    @SerializedName("vehicle_Registration")
    @Expose
    val vehicleRegistration: String = "",

    @SerializedName("data1")
    @Expose
    private val data1: Int = 0,

    @SerializedName("data2")
    @Expose
    private val data2: Int = 0,

    @SerializedName("data3")
    @Expose
    private val data3: Int = 0,

    @SerializedName("data4")
    @Expose
    private val data4: Int = 0,

    @SerializedName("data5")
    @Expose
    private val data5: Int = 0,

    @SerializedName("data6")
    @Expose
    private val data6: Int = 0,

    @SerializedName("data7")
    @Expose
    private val data7: Int = 0,

    @SerializedName("overspeed")
    val overspeed: Int = 0
    ) : Serializable {

    // Each constant equals the key in the matching @SerializedName, so code that names these
    // fields as strings uses the same keys as the JSON mapping.
    companion object {
        const val FIELD_UTC_TIMESTAMP = "utcTimestamp"
        const val FIELD_LATITUDE = "latitude"
        const val FIELD_LONGITUDE = "longitude"
        const val FIELD_EVENT_TYPE_ID = "eventType_Id"
        const val FIELD_OVERSPEED = "overspeed"
    }
}
