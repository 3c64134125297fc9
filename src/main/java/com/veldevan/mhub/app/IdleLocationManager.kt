package com.veldevan.mhub.app

import android.content.Context
import android.location.Location
import android.os.SystemClock
import com.veldevan.mhub.utils.PrefUtil
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Manages speed threshold settings used to detect an idle state from recent location updates.
 *
 * How it works:
 *  call [handleDetectedActivity] to learn the thresholds from the buffered locations, then use [getDetectedActivity]
 *  to compare the current buffer against them
 */
object IdleLocationManager {
    private val buffer = ArrayList<Location>()

    /**
     * Locations at least 20 s old by elapsedRealtimeNanos are removed here and ignored by the
     * filters below.
     */
    private val TIME_WINDOW_NANOS: Long = TimeUnit.SECONDS.toNanos(20L)

    /**
     * Pairwise speeds at or above this value, in m/s, are left out of the average.
     */
    private const val MAX_VALID_CALCULATED_SPEED = 45

    private var speedThreshold = 3.0f
    private var calculatedSpeedThreshold = 3.0f

    private lateinit var prefs: PrefUtil

    /**
     * Must run before handleDetectedActivity, which writes prefs through the lateinit field;
     * restores the saved thresholds.
     */
    fun init(context: Context) {
        prefs = PrefUtil(context)

        speedThreshold = prefs.idleLocationSpeedThreshold
        calculatedSpeedThreshold = prefs.idleLocationCalculatedSpeedThreshold
    }

    /**
     * Adds new locations to the buffer and drops the ones older than the time window.
     */
    fun handleLocations(locations: List<Location>) {
        buffer.addAll(locations)
        val now = SystemClock.elapsedRealtimeNanos()

        // Uses >= so removal agrees with the < window filters below.
        buffer.removeAll { now - it.elapsedRealtimeNanos >= TIME_WINDOW_NANOS }

        if (buffer.size > 1) {
            buffer.sortBy { it.elapsedRealtimeNanos }
        }

        Timber.i("Updated buffer size: ${buffer.size}")

        buffer.lastOrNull()?.let {
            var speed: Number = -1

            if (buffer.size >= 2) {
                val timeDiff = it.elapsedRealtimeNanos - buffer[buffer.size - 2].elapsedRealtimeNanos
                val distance = it.distanceTo(buffer[buffer.size - 2])

                // Metres per nanosecond scaled to m/s: 10 m over 2,000,000,000 ns gives 5 m/s.
                // Only logged.
                speed = distance / timeDiff * TimeUnit.SECONDS.toNanos(1)
            }

            Timber.i("Idle speed: ${it.speed} m/s, calculatedSpeed: $speed m/s, accuracy: ${it.accuracy} m")
        }
    }

    /**
     * Recalculates and stores the thresholds from the buffered locations when the activity is 0.
     */
    fun handleDetectedActivity(activity: Int) {
        if (activity != 0) {
            return
        }

        val now = SystemClock.elapsedRealtimeNanos()
        val locations = buffer
            .filter { now - it.elapsedRealtimeNanos < TIME_WINDOW_NANOS }
            .sortedBy { it.elapsedRealtimeNanos }

        var speedSum = 0f
        for (location in locations) {
            speedSum += location.speed
        }
        // An empty window gives 0/0 = NaN, so the previous threshold is kept then.
        val avgSpeed = speedSum / locations.size

        if (locations.isNotEmpty()) {
            speedThreshold = avgSpeed
        }

        val calculatedSpeed = calculateAverageSpeed(locations)

        // -1 means no pair gave a valid speed, so the previous threshold is kept.
        if (calculatedSpeed >= 0) {
            calculatedSpeedThreshold = calculatedSpeed
        }

        prefs.idleLocationSpeedThreshold = speedThreshold
        prefs.idleLocationCalculatedSpeedThreshold = calculatedSpeedThreshold

        Timber.i(
            """
            Updated thresholds: speedThreshold = ${speedThreshold}, calculatedSpeedThreshold = ${calculatedSpeedThreshold}
        """.trimIndent()
        )
    }

    /**
     * Returns 4 when the recent speeds stay within the thresholds, 0 otherwise.
     */
    fun getDetectedActivity(): Int {
        val now = SystemClock.elapsedRealtimeNanos()
        val locations = buffer
            .filter { now - it.elapsedRealtimeNanos < TIME_WINDOW_NANOS }
            .sortedBy { it.elapsedRealtimeNanos }

        var speedSum = 0f
        for (location in locations) {
            speedSum += location.speed
        }
        val avgSpeed = speedSum / locations.size
        val calculatedSpeed = calculateAverageSpeed(locations)

        // On an empty window avgSpeed is NaN and NaN > x is false, so only calculatedSpeed can
        // return 0 then.
        return if (avgSpeed > speedThreshold || calculatedSpeed > calculatedSpeedThreshold) {
            0
        } else {
            4
        }
    }

    private fun calculateAverageSpeed(locations: List<Location>): Float {
        val speed = arrayListOf<Float>()

        // Speeds come from consecutive pairs, so n locations give at most n - 1 values.
        for (i in locations.indices) {
            if (i > 0) {
                val location = locations[i]
                val timeDiff = location.elapsedRealtimeNanos - locations[i - 1].elapsedRealtimeNanos
                val distance = location.distanceTo(locations[i - 1])
                val speedNow = distance / timeDiff * TimeUnit.SECONDS.toNanos(1)

                // Equal timestamps give Infinity, which fails this check and is skipped.
                if (speedNow < MAX_VALID_CALCULATED_SPEED) {
                    speed.add(speedNow)
                }
            }
        }

        return if (speed.isNotEmpty()) {
            speed.sum() / speed.size
        } else {
            -1f
        }
    }
}
