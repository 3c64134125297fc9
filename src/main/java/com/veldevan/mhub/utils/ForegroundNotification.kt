/*
 * Builds the ongoing notification for SmartDrive's foreground services, first creating its
 * low-importance channel on Android 8 and later. context must be assigned before getNotification
 * runs, or the lateinit property throws; title may stay null.
 */
package com.veldevan.mhub.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.veldevan.mhub.app.OnNotificationClickReceiver

/**
 * The notification SmartDrive's foreground services show (id 301). Tapping it broadcasts
 * ACTION_CALL_CURRENT_TRIP_ACTIVITY, which opens the app's trip activity.
 */
object ForegroundNotification {
    private const val CHANNEL_ID = "com.veldevan.mhub.TRIP_RECORDING"

    /** Set by SCPSmartDriveManager: the application context and the app's name (the title). */
    lateinit var context: Context
    var title: String? = null

    fun getNotification(): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates it, so doing so on every call is
            // harmless.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "SmartDrive", NotificationManager.IMPORTANCE_LOW))
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls;
        // FLAG_IMMUTABLE is required from Android 12.
        val click = PendingIntent.getBroadcast(context, 0,
            Intent(context, OnNotificationClickReceiver::class.java).setAction(OnNotificationClickReceiver.ACTION_CALL_CURRENT_TRIP_ACTIVITY),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Without a title the app's label from the package manager is shown; the app's icon is
        // used as the small icon.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title ?: context.applicationInfo.loadLabel(context.packageManager).toString())
            .setContentText("SmartDrive is ready to record your trips")
            .setContentIntent(click)
            .setOngoing(true)
            .build()
    }
}
