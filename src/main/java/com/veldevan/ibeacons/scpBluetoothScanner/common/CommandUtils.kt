package com.veldevan.ibeacons.scpBluetoothScanner.common

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

import com.welie.blessed.BluetoothPeripheral

import java.util.UUID

import timber.log.Timber

/**
 * Commands and reads on an SBeacon. Commands are one opcode byte written to the command
 * characteristic; the beacon answers on the same characteristic with 0x10 followed by the opcode
 * (0x10 0x00 trip information, 0x10 0x06 incident packets).
 */
object CommandUtils {
    private val COMMAND = UUID.fromString("10d10004-03b4-3586-42c3-3639955b9c3b")
    private val TIMESTAMP = UUID.fromString("10d10003-03b4-3586-42c3-3639955b9c3b")
    private val FIRMWARE_DATE = UUID.fromString(CHARACTERISTIC_FIRMWARE_DATE)
    /** Nordic's buttonless DFU characteristic: opcode 0x01 restarts the device in its bootloader. */
    private val BUTTONLESS_DFU = UUID.fromString("8ec90003-f315-4f60-9fb8-838830daea50")

    private const val OPCODE_TRIP_INFORMATION: Byte = 0x00
    private const val OPCODE_TRIP_INCIDENTS: Byte = 0x06
    private const val OPCODE_TRIGGER_INCIDENT: Byte = 0x07
    private const val OPCODE_ENTER_BOOTLOADER: Byte = 0x01

    private fun find(peripheral: BluetoothPeripheral, uuid: UUID): BluetoothGattCharacteristic? =
        peripheral.services.asSequence()
            .mapNotNull { it.getCharacteristic(uuid) }
            .firstOrNull()
            .also { if (it == null) Timber.i("Characteristic $uuid not found on ${peripheral.address}") }

    private fun write(peripheral: BluetoothPeripheral, uuid: UUID, opcode: Byte) {
        find(peripheral, uuid)?.let {
            peripheral.writeCharacteristic(it, byteArrayOf(opcode), WRITE_TYPE_DEFAULT)
        }
    }

    private fun read(peripheral: BluetoothPeripheral, uuid: UUID) {
        find(peripheral, uuid)?.let { peripheral.readCharacteristic(it) }
    }

    fun readDeviceTimestamp(peripheral: BluetoothPeripheral) = read(peripheral, TIMESTAMP)

    fun readDeviceFirmwareDate(peripheral: BluetoothPeripheral) = read(peripheral, FIRMWARE_DATE)

    fun activateSBeaconFirmwareMode(peripheral: BluetoothPeripheral) =
        write(peripheral, BUTTONLESS_DFU, OPCODE_ENTER_BOOTLOADER)

    fun triggerIncidentEvent(peripheral: BluetoothPeripheral) =
        write(peripheral, COMMAND, OPCODE_TRIGGER_INCIDENT)

    /** Answers arrive as notifications on the command characteristic, so they are switched on first. */
    fun requestTripInformationCount(peripheral: BluetoothPeripheral) {
        find(peripheral, COMMAND)?.let {
            if (!peripheral.isNotifying(it)) peripheral.setNotify(it, true)
        }
        write(peripheral, COMMAND, OPCODE_TRIP_INFORMATION)
    }

    fun readTripInformationCount(peripheral: BluetoothPeripheral) = read(peripheral, COMMAND)

    fun requestTripIncidents(peripheral: BluetoothPeripheral) =
        write(peripheral, COMMAND, OPCODE_TRIP_INCIDENTS)
}
