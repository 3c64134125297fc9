package com.veldevan.mhub.utils

import android.app.Activity
import android.content.Context
import android.os.PowerManager

object BackgroundHelper {

    /** True when the system lets the app run in the background without battery optimizations. */
    fun isIgnoringBatteryOptimizations(activity: Activity): Boolean {
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(activity.packageName)
    }
}
