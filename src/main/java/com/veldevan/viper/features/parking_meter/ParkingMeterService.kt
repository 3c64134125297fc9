/*
 * Runs a foreground service that counts down a parking period, stored in minutes by the shared
 * preferences manager, and sends the remaining milliseconds as a local broadcast every second.
 * When less time remains than the reminder minutes stored under "ParkingMeterReminder", it shows
 * one reminder notification and flags that tick's broadcast. At the end it saves the expiry time,
 * shows the expired notification, broadcasts a finished intent and stops itself. The companion's
 * receiver and running flag are shared statics: onCreate sets them, a stop broadcast ends the
 * service, and onDestroy cancels the timer and unregisters the receiver.
 */
package com.veldevan.viper.features.parking_meter

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import com.veldevan.common.utils.NotificationUtil
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.repository.room.NotificationsRoom
import com.veldevan.viper.repository.room.entity.Notification

import org.joda.time.DateTime

/*
    -On each tick, send a local broadcast with the remaining time

* TODO: show count down time in notification
*/

class ParkingMeterService : Service() {

    private var timer: CountDownTimer? = null
    private var notificationUtil: NotificationUtil? = null
    /**
     * Keeps the reminder to one showing per service instance, since onTick checks it on every
     * tick.
     */
    var notificationShown = false // reminder notification already shown

    companion object {
        var stopParkingMeterReceiver: StopParkingMeterReceiver? = null
        /**
         * Static so other classes can check it without a service reference; set true in onCreate
         * and false in onFinish and onDestroy.
         */
        var isServiceRunning = false
        const val PARKING_METER_SERVICE_NOTIFICATION_REF = 202 // to show in notification bar when counting down in background
        const val PARKING_METER_NOTIFICATION_REF = 2 // used for the reminder and time-is-up notifications

        /**
         * Both values are milliseconds: one tick per second, and the factor that turns stored
         * minutes into timer length.
         */
        const val TICK_INTERVAL = 1000
        const val ONE_MINUTE = 60000

        /**
         * Registers the current receiver for the stop action with the local broadcast manager. It
         * does nothing while no receiver exists, so onCreate must create one first.
         */
        @JvmStatic fun stopParkingMeterService() {
            stopParkingMeterReceiver?.let {
                val broadcastManager = LocalBroadcastManager.getInstance(MyApp.context)
                broadcastManager.registerReceiver(it, IntentFilter("com.Scope.MZoneDriver.ACTION_STOP_PARKING_METER"))
            }
        }
    }

    override fun onCreate() {
        isServiceRunning = true
        stopParkingMeterReceiver = StopParkingMeterReceiver()
        notificationUtil = NotificationUtil(this)

        // Runs after the receiver is assigned above, so registration has a receiver to register.
        stopParkingMeterService()

        val preferences = PreferenceManager.getDefaultSharedPreferences(MyApp.context)
        // 0 means no reminder, which the positive check in onTick skips.
        val reminderTimeInMinutes = preferences.getInt("ParkingMeterReminder", 0)

        // get time
        val totalCountdownInMinutes =
            MyApp.sharedPreferencesManager.getParkingTimerCountdown().let {
                // Negative stored minutes become 0, giving a zero-length timer that finishes
                // almost at once.
                if (it < 0) 0 else it
            }

        // Example: 90 stored minutes give 90 × 60000 = 5,400,000 ms, ticking every 1000 ms.
        timer = object : CountDownTimer((totalCountdownInMinutes * ONE_MINUTE).toLong(), TICK_INTERVAL.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                val broadcastIntent = Intent("com.Scope.MZoneDriver.ACTION_PARKING_METER").apply {
                    putExtra("time", millisUntilFinished)
                }

                if (!notificationShown) {
                    // Example: a 5-minute reminder sets the threshold to 300,000 ms, so the first
                    // tick below that shows it.
                    if (reminderTimeInMinutes > 0 &&
                        millisUntilFinished < (reminderTimeInMinutes * 60 * 1000)
                    ) {

                        notificationShown = true

                        // show notification
                        val description = resources.getString(
                            R.string.parking_meter_five_minutes,
                            reminderTimeInMinutes.toString()
                        )
                        showTimeIsUpNotification(description)

                        broadcastIntent.putExtra("isNotificationShown", true)
                    }
                }


                val broadcastManager = LocalBroadcastManager.getInstance(MyApp.context)
                // Sent on every tick, whether or not the reminder fired.
                broadcastManager.sendBroadcast(broadcastIntent)
            }

            override fun onFinish() {
                val now = DateTime.now()
                val nowInMillis = now.millis

                // A nonzero stored expiry time is what the view model treats as expired and counts
                // up from.
                MyApp.sharedPreferencesManager.setParkingTimerExpiredTime(nowInMillis)

                val description = resources.getString(R.string.parking_meter_expired)
                showTimeIsUpNotification(description)

                Intent("com.Scope.MZoneDriver.ACTION_PARKING_METER").apply {
                    putExtra("isFinished", true)
                    putExtra("isNotificationShown", true)
                    // Unlike onTick, "time" here carries the expiry timestamp, not the remaining
                    // milliseconds.
                    putExtra("time",nowInMillis)

                    val broadcastManager = LocalBroadcastManager.getInstance(MyApp.context)
                    broadcastManager.sendBroadcast(this)
                }

                // Stopping leads to onDestroy, which cancels the timer and unregisters the stop
                // receiver.
                stopMyself()
                isServiceRunning = false
            }
        }.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = super.onStartCommand(intent, flags, startId)

        // The non-null assertion relies on onCreate having created the utility before
        // onStartCommand runs.
        val notification = notificationUtil!!.getParkingMeterNotification(
                getString(R.string.app_name),
                getString(R.string.parking_meter_notification_body),
                R.drawable.parking_notification_blink
            )
            .setTicker(this.javaClass.simpleName)
            .setContentIntent(getPendingIntentForParkingMeterNotification())
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setOngoing(true)

        // Uses ID 202, distinct from the reminder ID 2, so the alerts never replace this ongoing
        // notification.
        startForeground(PARKING_METER_SERVICE_NOTIFICATION_REF, notification.build())
        return result
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        timer?.cancel()
        // The assertion relies on onCreate having created the receiver.
        LocalBroadcastManager.getInstance(MyApp.context).unregisterReceiver(stopParkingMeterReceiver!!)
        isServiceRunning = false
        super.onDestroy()
    }

    /**
     * Shows the reminder or time-is-up notification and stores it in the notifications list.
     */
    private fun showTimeIsUpNotification(description: String) {
        val notification = notificationUtil!!.getParkingMeterNotification(
                getString(R.string.app_name),
                description,
                R.drawable.parking_notification_blink
            )
            .setTicker(description)
            .setContentIntent(getPendingIntentForParkingMeterNotification())

        // Reminder and expired alerts share ID 2, so the expired one replaces a reminder still
        // showing.
        notificationUtil?.notify(PARKING_METER_NOTIFICATION_REF, notification)

        // Persist the notification so that the user can view it later from within the app
        val notificationRoom = Notification(
            Notification.Type.PARKING_METER,
            DateTime.now(),
            getString(R.string.parking_meter_notification_title)
        ).apply {
            this.description = description
        }
        NotificationsRoom.add(notificationRoom)
    }

    private fun getPendingIntentForParkingMeterNotification(): PendingIntent {
        val context = this

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("NOTIFICATION_INTENT", "PARKING_METER_NOTIFICATION")
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // with refreshed extras; from Android R, FLAG_IMMUTABLE is added.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    // region BroadcastReceiver

    /**
     * Registered by [stopParkingMeterService]; stops the service through [stopMyself] when the stop broadcast arrives.
     */
    inner class StopParkingMeterReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, receiverintent: Intent) {
            // The intent contents are ignored, so any broadcast on the registered action stops the
            // service.
            stopMyself()
        }
    }

    internal fun stopMyself() {
        // Passing true removes the ongoing notification before the service stops.
        stopForeground(true)
        stopSelf()
    }
    // endregion
}
