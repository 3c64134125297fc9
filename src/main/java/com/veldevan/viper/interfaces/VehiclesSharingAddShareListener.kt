package com.veldevan.viper.interfaces

/**
 * Told when a share code was accepted and the share added.
 */
interface VehiclesSharingAddShareListener {
    fun onAddedShare()
}
