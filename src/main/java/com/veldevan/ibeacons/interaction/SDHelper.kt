/*
 * Binds to SDFrameworkService in this app's package and sends it one request message with a reply
 * Messenger. It passes the notification and id from the reply to the listener on the main thread.
 * The listener gets (null, 0) when binding fails or the request cannot be sent. connection holds
 * at most one binding, and unbindSDFramework must be called to release it.
 */
package com.veldevan.ibeacons.interaction

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import timber.log.Timber

/**
 * Client of SmartDrive's SDFrameworkService (a Messenger service): asks it for the notification
 * SmartDrive shows while running (message 6; the reply carries the notification and its id).
 */
class SDHelper(private val context: Context) {

    interface GetNotificationListener {
        fun onNotificationReceived(notification: Notification?, notificationId: Int)
    }

    companion object {
        private const val SD_FRAMEWORK_SERVICE = "com.veldevan.mhub.interaction.SDFrameworkService"
        private const val MSG_GET_FOREGROUND_NOTIFICATION = 6
    }

    private var connection: ServiceConnection? = null

    fun getCurrentForegroundNotification(listener: GetNotificationListener) {
        // Replies arrive on the main looper, and messages with other codes are consumed and
        // ignored. If the reply's obj is not a Notification, null is passed on; arg1 carries the
        // notification id.
        val replies = Messenger(Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == MSG_GET_FOREGROUND_NOTIFICATION) {
                listener.onNotificationReceived(msg.obj as? Notification, msg.arg1)
            }
            true
        })
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The reply comes back through replyTo. The request itself carries no data beyond
                // its code.
                val request = Message.obtain(null, MSG_GET_FOREGROUND_NOTIFICATION)
                request.replyTo = replies
                try {
                    Messenger(service).send(request)
                } catch (e: RemoteException) {
                    Timber.e(e)
                    listener.onNotificationReceived(null, 0)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }
        val intent = Intent().setClassName(context, SD_FRAMEWORK_SERVICE)
        val bound = try {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
        if (bound) {
            // The previous binding is released only after the new bind has succeeded. This keeps
            // connection on the latest binding.
            unbindSDFramework()
            connection = serviceConnection
        } else {
            Timber.i("SDFrameworkService not available")
            listener.onNotificationReceived(null, 0)
        }
    }

    fun unbindSDFramework() {
        connection?.let {
            // Clearing the field before unbinding makes a repeated call do nothing. Unbinding a
            // connection that is no longer bound throws IllegalArgumentException, which is logged.
            connection = null
            try {
                context.unbindService(it)
            } catch (e: IllegalArgumentException) {
                Timber.e(e)
            }
        }
    }
}
