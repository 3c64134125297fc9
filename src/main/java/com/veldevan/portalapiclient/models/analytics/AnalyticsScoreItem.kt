package com.veldevan.portalapiclient.models.analytics

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Both DateTime getters reparse on each access; an unparseable date string throws rather than
 * returning null.
 */
data class AnalyticsScoreItem(
    @SerializedName("StartDate")
    var startDate: String,
    @SerializedName("EndDate")
    var endDate: String,
    @SerializedName("Score")
    var score: Float
){
    // Gson may leave the date strings null despite the declared types
    val startDateTime: DateTime?
        get() = startDate?.let { DateTime.parse(it) }

    val endDateTime: DateTime?
        get() = endDate?.let { DateTime.parse(it) }
}
