/*
 * Builds notifications on two channels and posts or cancels them by id through
 * NotificationManagerCompat. The general channel has default importance and its notifications
 * cancel themselves on tap; the parking meter channel has low importance. Each builder getter
 * first makes sure its channel exists, so whatever it returns can be posted at once.
 * sendLocalNotification ties the parts together: it tags the intent with a type, wraps it in a
 * service PendingIntent keyed by the notification id, builds a general notification with sound or
 * silence and an optional action, and posts it through notify.
 */
package com.veldevan.common.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Builds and posts the app's local notifications on one channel ("general"), and the parking meter
 * ones on a silent channel of their own.
 */
class NotificationUtil(private val context: Context) {

    private val notificationManager = NotificationManagerCompat.from(context)

    companion object {
        private const val CHANNEL_GENERAL = "general"
        private const val CHANNEL_PARKING_METER = "parking_meter"
        const val EXTRA_NOTIFICATION_TYPE = "NOTIFICATION_TYPE"
    }

    /**
     * Channels exist only from Android O on; on older versions the channel id given to the builder
     * has no effect. The channel id is also used as the name the user sees.
     */
    private fun ensureChannel(id: String, importance: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(id, id, importance))
        }
    }

    fun getNotification(title: String?, text: String?, iconRes: Int): NotificationCompat.Builder {
        ensureChannel(CHANNEL_GENERAL, NotificationManager.IMPORTANCE_DEFAULT)
        return NotificationCompat.Builder(context, CHANNEL_GENERAL)
            .setSmallIcon(iconRes)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
    }

    fun getParkingMeterNotification(title: String, text: String, iconRes: Int): NotificationCompat.Builder {
        ensureChannel(CHANNEL_PARKING_METER, NotificationManager.IMPORTANCE_LOW)
        return NotificationCompat.Builder(context, CHANNEL_PARKING_METER)
            .setSmallIcon(iconRes)
            .setContentTitle(title)
            .setContentText(text)
    }

    fun notify(id: Int, builder: NotificationCompat.Builder) {
        try {
            notificationManager.notify(id, builder.build())
        } catch (e: SecurityException) {
            // POST_NOTIFICATIONS not granted: nothing is shown.
        }
    }

    /**
     * Posts a notification whose tap starts the service the intent names; type travels with the
     * intent so the service can tell the reminders apart.
     */
    fun sendLocalNotification(
        intent: Intent,
        id: Int,
        type: String,
        title: String,
        body: String,
        soundOn: Boolean,
        addActionButton: Boolean
    ) {
        intent.putExtra(EXTRA_NOTIFICATION_TYPE, type)
        // Using the notification id as the request code keeps one PendingIntent per id.
        // FLAG_UPDATE_CURRENT puts the new extras into an earlier PendingIntent with the same id
        // and intent, so a re-sent reminder carries the new type.
        val pendingIntent = PendingIntent.getService(
            context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = getNotification(title, body, context.applicationInfo.icon)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
        if (soundOn) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        } else {
            // Without sound the notification is silenced outright, so the general channel's
            // default sound does not play either.
            builder.setSilent(true)
        }
        if (addActionButton) {
            // The action uses the title as its label and fires the same PendingIntent as a tap on
            // the notification body.
            builder.addAction(0, title, pendingIntent)
        }
        notify(id, builder)
    }

    fun clearNotifications(id: Int) {
        notificationManager.cancel(id)
    }
}
