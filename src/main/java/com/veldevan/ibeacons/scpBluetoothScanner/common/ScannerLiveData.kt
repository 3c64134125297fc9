package com.veldevan.ibeacons.scpBluetoothScanner.common

import androidx.lifecycle.MutableLiveData

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubError
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess

/** Firmware date string characteristic of an SBeacon ("MMM dd yyyy HH:mm:ss"). */
const val CHARACTERISTIC_FIRMWARE_DATE = "00002a26-0000-1000-8000-00805f9b34fb"

/** The stored mHubs with their current link states, posted whenever they change. */
val localMhubsChangedLiveData = MutableLiveData<ArrayList<MHubProcess>>()

/** Scanner and mHub failures, each delivered once. */
val scpBluetoothScannerErrorLiveData = SingleLiveEvent<MHubError>()

/** Fired when a connected device must be updated before it can be used. */
val mandatoryFirmwareUpgradeStarted = SingleLiveEvent<Void>()
