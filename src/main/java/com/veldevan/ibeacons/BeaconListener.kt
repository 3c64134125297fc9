package com.veldevan.ibeacons

/**
 * Result of a beacon change.
 */
interface BeaconListener {
    fun onSuccess()
    fun onFailure(errorMessage: String)
}
