package com.veldevan.ibeacons.dfu

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager

/**
 * Stand-in for the firmware-update (DFU) screen and engine, which this project does not contain:
 * it shows which connected devices were asked to enter their bootloader; no image is transferred.
 */
class DfuActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val devices = SCPBluetoothScannerManager.retrieveInstance()?.connectedDevices().orEmpty()
        setContentView(TextView(this).apply {
            text = "Firmware update: ${devices.joinToString { it.address }.ifEmpty { "no device connected" }}"
        })
    }
}
