package com.veldevan.ibeacons.scpBluetoothScanner.models

import com.welie.blessed.BluetoothPeripheral

/**
 * A scanner or mHub failure; peripheral is the device concerned, when there is one.
 */
data class MHubError(val error: MHubErrorType, val peripheral: BluetoothPeripheral? = null)
