package com.veldevan.ibeacons.scpBluetoothScanner.sbeacon

import com.veldevan.common.models.TripStatus

/**
 * Decoding helpers for SBeacon values.
 */
object SCPBeaconUtils {
    /** Bit 0 of the trip status flags: the beacon senses a trip. 0x40 is the incident flag. */
    private const val TRIP_ACTIVE_FLAG = 0x01

    fun byteArrayToHex(value: ByteArray): String =
        value.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

    /** The unsigned byte at index. */
    fun getTripInformation(value: ByteArray, index: Int): Int = value[index].toInt() and 0xFF

    fun getTripStatus(flags: Byte): TripStatus =
        if ((flags.toInt() and TRIP_ACTIVE_FLAG) != 0) TripStatus.TRIP_IN_PROGRESS else TripStatus.NO_TRIP
}
