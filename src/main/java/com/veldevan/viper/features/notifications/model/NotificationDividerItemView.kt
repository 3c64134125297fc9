package com.veldevan.viper.features.notifications.model

import org.joda.time.DateTime

/** A day header in the notifications list. */
data class NotificationDividerItemView(val dateTime: DateTime)
