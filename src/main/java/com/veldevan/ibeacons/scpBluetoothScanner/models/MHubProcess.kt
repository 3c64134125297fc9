package com.veldevan.ibeacons.scpBluetoothScanner.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * An mHub the phone knows: its address and name, whether the phone holds a BLE link to it and
 * whether the relay socket to the backend is open, and when a scan last saw it.
 */
@Entity(tableName = "mhub_processes")
data class MHubProcess(
    @PrimaryKey val peripheralAddress: String,
    var peripheralName: String? = null,
    var bluetoothConnected: Boolean = false,
    var socketConnected: Boolean = false,
    var lastTimeScanned: Long = 0
) : Serializable
