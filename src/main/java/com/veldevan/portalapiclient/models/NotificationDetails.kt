package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * A push notification sent to the user, as listed by the portal's OData notifications. The date is
 * kept as the ISO 8601 text the portal sends.
 */
data class NotificationDetails(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("NotificationType") val notificationType: Int = 0,
    @Expose @SerializedName("DateTimeCreated") val dateTimeCreatedText: String? = null,
    @Expose @SerializedName("TranslatedNotificationType") val translatedNotificationType: String? = null,
    @Expose @SerializedName("FormattedNotificationTypeDescription") val formattedNotificationTypeDescription: String? = null
) {
    val dateTimeCreated: DateTime?
        get() = dateTimeCreatedText?.let { DateTime.parse(it) }
}
