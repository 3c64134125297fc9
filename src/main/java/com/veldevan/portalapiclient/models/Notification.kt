package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * A portal notification for the user (for example leaving an area), with its texts in the user's
 * language. The date is kept as the ISO 8601 text the portal sends.
 */
data class Notification(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("NotificationDate") val notificationDateText: String? = null,
    @Expose @SerializedName("TranslatedNotificationType") val translatedNotificationType: String = "",
    @Expose @SerializedName("FormattedNotificationTypeDescription") val formattedNotificationTypeDescription: String? = null
) {
    val notificationDate: DateTime
        get() = notificationDateText?.let { DateTime.parse(it) } ?: DateTime(0)
}
