/*
 * Hooks that SCPBluetoothScannerManager calls on each device manager: setup and teardown, scanner
 * start, stop and failure, discovered peripherals, firmware update steps and characteristic setup
 * after a connection.
 */
package com.veldevan.ibeacons.scpBluetoothScanner

import android.bluetooth.le.ScanResult

import com.welie.blessed.BluetoothPeripheral
import com.welie.blessed.ScanFailure

/**
 * What SCPBluetoothScannerManager asks of each device manager it runs (SBeacons, mHubs).
 */
interface SCPBluetoothScannerContract {
    fun initialize()
    fun currentlyRequiresScanning(): Boolean
    fun quickScan()
    fun startFirmwareUpdate()
    fun onSCPPeripheralDiscovered(peripheral: BluetoothPeripheral, scanResult: ScanResult)
    fun onClose()
    fun logout()
    fun onFirmwareUpdate()
    fun onFirmwareUpdateFinished()
    fun isFirmwareUpdateInProgress(): Boolean
    fun onScannerStarted()
    fun onScannerStopped()
    fun onScannerFailed(scanFailure: ScanFailure)
    fun retrieveCharacteristics(peripheral: BluetoothPeripheral)
    /**
     * Returns 0 when the date is unknown; the scanner manager takes the maximum over all its
     * managers.
     */
    fun retrieveDeviceFirmwareDate(peripheralAddress: String): Long
}
