package com.veldevan.portalapiclient.models.analytics

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * The derived dates are parsed again on every read, and a malformed date string throws instead of
 * yielding null.
 */
data class AnalyticsItemValue(
    @SerializedName("StartDate")
    var startDate: String,
    @SerializedName("EndDate")
    var endDate: String,
    @SerializedName("Value")
    var value: Float
) {
    // Gson may leave the date strings null despite the declared types
    val startDateTime: DateTime?
        get() = startDate?.let { DateTime.parse(it) }

    val endDateTime: DateTime?
        get() = endDate?.let { DateTime.parse(it) }
}
