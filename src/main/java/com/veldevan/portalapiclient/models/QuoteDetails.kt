package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * A workshop quote with the job it is for and the dates it can be booked on: the minimum date
 * plus the given day offsets. The minimum date is the ISO 8601 text the portal sends.
 */
data class QuoteDetails(
    @Expose @SerializedName("ServiceJob") val serviceJob: ServiceJob = ServiceJob(),
    @Expose @SerializedName("MinimumBookingDate") val minimumBookingDateText: String? = null,
    @Expose @SerializedName("AvailableDatesSinceMinimum") val availableDatesSinceMinimum: List<Int> = listOf()
) {
    val minimumBookingDate: DateTime
        get() = minimumBookingDateText?.let { DateTime.parse(it) } ?: DateTime.now().withTimeAtStartOfDay()
}
