/*
 * Holds one trip record as read from or written to JSON with Gson: each field carries @Expose and
 * a serialized key, and some keys come from the companion constants. Timestamps are kept as raw
 * strings and parsed with Joda-Time only when the DateTime properties are read. The local-time
 * getters build on those parsed values, so any parse failure reaches them too. Serializable lets
 * whole instances be passed or stored as Java objects.
 */
package com.veldevan.portalapiclient.models.odata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class MZoneTrip(
        // Default/core fields
        @field:Expose @SerializedName(FIELD_ID) var id: Long = 0,
        @field:Expose @SerializedName(FIELD_START_UTC_TIMESTAMP) var startUtcTimestamp: String = "",
        @field:Expose @SerializedName(FIELD_END_UTC_TIMESTAMP) var endUtcTimestamp: String = "",
        @field:Expose @SerializedName(FIELD_DISTANCE) var distance: Double = 0.0,
        @field:Expose @SerializedName(FIELD_DURATION) var duration: Int = 0,
        @field:Expose @SerializedName("tripIdentifier") var tripIdentifier: Int = 0,

        @field:Expose @SerializedName("startLatitude") var startLatitude: Double? = null,

        @field:Expose @SerializedName("startLongitude") var startLongitude: Double? = null,

        @field:Expose @SerializedName(FIELD_START_LOCATION_DESCRIPTION) var startLocationDescription: String? = "",
        @field:Expose @SerializedName("endLatitude") var endLatitude: Double =0.0,
        @field:Expose @SerializedName("endLongitude") var endLongitude: Double =0.0,

        @field:Expose @SerializedName(FIELD_END_LOCATION_DESCRIPTION) var endLocationDescription: String? = "",

        /**
         * exceptions
         */

        @field:Expose @SerializedName("numberOfExceptions") var numberOfExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfDriverBehaviourExceptions") var numberOfDriverBehaviourExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfSpeedingExceptions") var numberOfSpeedingExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfExcessiveRPMExceptions") var numberOfExcessiveRPMExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfHarshBrakingExceptions") var numberOfHarshBrakingExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfExcessiveIdleExceptions") var numberOfExcessiveIdleExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfExcessiveFreewheelingExceptions") var numberOfExcessiveFreewheelingExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfRecklessDrivingExceptions") var numberOfRecklessDrivingExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfExcessiveAccelerationExceptions") var numberOfExcessiveAccelerationExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfDriverFatiqueExceptions") var numberOfDriverFatiqueExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfAccidentExceptions") var numberOfAccidentExceptions: Int = 0,
        @field:Expose @SerializedName("numberOfTemperatureExceptions") var numberOfTemperatureExceptions: Int = 0,

        /**
         * aggregations
         */

        @field:Expose @SerializedName(FIELD_MAX_SPEED) var maxSpeed: Float = 0f,
        @field:Expose @SerializedName("avgSpeed") var avgSpeed: Float = 0f,
        @field:Expose @SerializedName("maxRPM") var maxRPM: Int = 0,

        /**
         * Time of the last modification of this trip
         */
        @field:Expose @SerializedName("utcLastModified") var utcLastModified: String = "",

        /**
         * units & assets
         */

        @field:Expose @SerializedName(FIELD_UNIT_ID) var unitId: String = "",
        @field:Expose @SerializedName("unit_Description") var unitDescription: String = "",

        @field:Expose @SerializedName(FIELD_VEHICLE_ID) var vehicleId: String = "",
        @field:Expose @SerializedName("vehicle_Description") var vehicleDescription: String = "",
        @field:Expose @SerializedName("vehicle_Registration") var vehicleRegistration: String = "",

        /**
         * drivers/users
         */

        @field:Expose @SerializedName(FIELD_DRIVER_KEY_CODE) var driverKeyCode: Int = 0,
        @field:Expose @SerializedName(FIELD_DRIVER_DESCRIPTION) var driverDescription: String = "",

        // Attached details
        var score: Double?,
        var labels: List<MZoneLabel>
) : Serializable {
    // These constants serve as the serialized names of the fields above, so other code can use the
    // same key strings. Note that some keys use underscore forms such as "unit_Id" rather than the
    // Kotlin property names.
    companion object {
        const val FIELD_ID = "id"
        const val FIELD_START_UTC_TIMESTAMP = "startUtcTimestamp"
        const val FIELD_END_UTC_TIMESTAMP = "endUtcTimestamp"
        const val FIELD_DISTANCE = "distance"
        const val FIELD_DURATION = "duration"
        const val FIELD_START_LOCATION_DESCRIPTION = "startLocationDescription"
        const val FIELD_END_LOCATION_DESCRIPTION = "endLocationDescription"
        const val FIELD_MAX_SPEED = "maxSpeed"
        const val FIELD_UNIT_ID = "unit_Id"
        const val FIELD_VEHICLE_ID = "vehicle_Id"
        const val FIELD_DRIVER_KEY_CODE = "driverKeyCode"
        const val FIELD_DRIVER_DESCRIPTION = "driver_Description"
    }

    /**
     * Get the start timestamp of the [MZoneTrip].
     *
     * Note that there is a difference between local & UTC DateTimes,
     * this function returns the UTC time, but conversion to local is easy.
     */
    val startUtcDateTime: DateTime
        get() {
            // DateTime.parse reads ISO-8601 text and keeps the offset it finds: a value ending in
            // Z parses as UTC, but a value without an offset takes the default zone. Malformed
            // text throws IllegalArgumentException.
            return DateTime.parse(startUtcTimestamp)
        }

    // Like startUtcDateTime, this parses the string again on each read with no caching, so reading
    // it in a loop repeats the parse.
    val endUtcDateTime: DateTime
        get() {
            return DateTime.parse(endUtcTimestamp)
        }

    fun getStartLocalDateTime(): DateTime {
        // withZone keeps the same instant and only changes the zone of the fields; 10:00Z seen in
        // a +02:00 default zone becomes 12:00. The default zone is read at each call.
        return startUtcDateTime.withZone(DateTimeZone.getDefault())
    }

    fun getEndLocalDateTime(): DateTime {
        // This depends on endUtcDateTime, so a bad endUtcTimestamp throws here as well.
        return endUtcDateTime.withZone(DateTimeZone.getDefault())
    }
}
