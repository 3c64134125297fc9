/*
 * Starts the activity class registered through SCPSmartDriveManager.setTripActivity when this
 * receiver gets a broadcast, and does nothing while none is registered.
 */
package com.veldevan.mhub.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Opens the app's trip activity (SCPSmartDriveManager.setTripActivity) when the SmartDrive
 * notification is tapped.
 */
class OnNotificationClickReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_CALL_CURRENT_TRIP_ACTIVITY = "com.veldevan.android.ACTION_CALL_CURRENT_TRIP_ACTIVITY"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val activity = SCPSmartDriveManager.getInstance(context).tripActivity ?: return
        // NEW_TASK is needed to start an activity from a receiver's non-activity context;
        // CLEAR_TOP reuses an instance already in the task.
        context.startActivity(Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
