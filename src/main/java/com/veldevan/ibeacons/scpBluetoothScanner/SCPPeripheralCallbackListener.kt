package com.veldevan.ibeacons.scpBluetoothScanner

/**
 * Told whether a requested beacon connection came up.
 */
interface SCPPeripheralCallbackListener {
    fun onBeaconConnectedSuccessfully()
    fun onBeaconConnectionFailed()
}
