/*
 * Holds a beacon together with its collected proximity readings and reduces those readings to one
 * weighted average value.
 */
package com.veldevan.mhub.app.models

import com.veldevan.common.models.SDBeacon
import java.util.ArrayList

data class TripStartBeaconVotingResult(
    val beacon: SDBeacon,
    val proximityArray: ArrayList<SDBeacon.BeaconProximity> = arrayListOf()
) {
    // Weighted average where later entries weigh more
    fun calculateProximityAverageValue(): Float {
        val size = proximityArray.size
        var total: Float = 0f
        var denominator: Float = 0f

        // Weight works out to i/size, so three readings get weights 1/3, 2/3 and 1.
        for (i in 1..proximityArray.size) {
            proximityArray[i - 1].value.let { proximity ->
                val weight: Float = 1f - ((size - i).toFloat() * (1f / size.toFloat()))

                total += proximity * weight
                denominator += weight
            }
        }

        // An empty list leaves the denominator at zero, so 0 is returned instead of dividing.
        return if (denominator > 0) {
            total / denominator
        } else {
            0f
        }
    }
}
