/*
 * Keeps two speed thresholds as Float properties in a private preferences file; reads fall back to
 * 3.0 until a value is written, and writes go through apply, so they reach disk asynchronously.
 */
package com.veldevan.mhub.utils

import android.content.Context

/**
 * The speed thresholds IdleLocationManager learns, kept across restarts (3 m/s until learnt).
 */
class PrefUtil(context: Context) {
    private val prefs = context.getSharedPreferences("com.veldevan.mhub.idle_location", Context.MODE_PRIVATE)

    var idleLocationSpeedThreshold: Float
        get() = prefs.getFloat("SPEED_THRESHOLD", 3.0f)
        set(value) = prefs.edit().putFloat("SPEED_THRESHOLD", value).apply()

    var idleLocationCalculatedSpeedThreshold: Float
        get() = prefs.getFloat("CALCULATED_SPEED_THRESHOLD", 3.0f)
        set(value) = prefs.edit().putFloat("CALCULATED_SPEED_THRESHOLD", value).apply()
}
