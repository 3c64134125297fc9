package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Last known position of a vehicle unit. position is [longitude, latitude]; the timestamp is the
 * ISO 8601 text the portal sends.
 */
data class UnitLocation(
    @Expose @SerializedName("Location") val location: String? = null,
    @Expose @SerializedName("Timestamp") val timestamp: String? = null,
    @Expose @SerializedName("Position") val position: DoubleArray = DoubleArray(2)
) {
    /** The timestamp in the device zone, medium date-time style; "" when unknown. */
    fun formattedTimestamp(): String =
        timestamp?.let { DateTime.parse(it).withZone(DateTimeZone.getDefault()).toLocalDateTime().toString(DateTimeFormat.mediumDateTime()) } ?: ""
}
