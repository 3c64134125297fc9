/*
 * Handles characteristic values from the user's own beacons, matched by MAC address, and stores
 * each beacon's timestamp, firmware date and battery voltage in the beacon database. Incident
 * reading runs as a sequence. An incident flag during an active trip requests the trip information
 * count. Trip information with a non-zero incident count then requests the incidents. Incident
 * packets are assembled into IncidentRecords, and once the expected number of records exists they
 * are handed to smartDriveHelper, with the flags reset 5 s later. An emergency button value of
 * 0x11 dials the stored number, and a speaker task is scheduled that clear() cancels.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.sbeacon

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.veldevan.common.models.IncidentRecord
import com.veldevan.common.models.Vector
import com.veldevan.common.utils.liveActiveTripInProgress
import com.veldevan.ibeacons.db.IBDatabaseHelper
import com.veldevan.ibeacons.model.SBeaconByteBuffer
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.common.CommandUtils
import com.veldevan.ibeacons.scpBluetoothScanner.common.CommonUtils
import com.veldevan.ibeacons.util.iBFPrefUtil
import com.welie.blessed.BluetoothBytesParser
import com.welie.blessed.BluetoothPeripheral

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.pow
import kotlin.math.sqrt

import timber.log.Timber

class SBeaconCharacteristicsUtils constructor(
    private val baseScanner: SCPBluetoothScannerManager
) {

    /**
     * Incident count from the last accepted trip information packet; the transfer counts as done
     * when the incidents list reaches this size.
     */
    private var incidentCount: Int = 0
    /**
     * Records being assembled, found by their id byte; emptied after they are handed on.
     */
    private var incidents: ArrayList<IncidentRecord> = arrayListOf()
    /**
     * True from the incident request until the delayed reset; while it is set, trip information
     * packets are ignored.
     */
    private var readingIncidents: Boolean = false
    /**
     * Stops onIncidentFlagOn from requesting again until the delayed reset.
     */
    private var requestedTripIncidentData: Boolean = false
    /**
     * The no-argument Handler uses the looper of the thread that builds this object; it only runs
     * the speaker task.
     */
    private val handler = Handler()


    enum class ParseType {
        TRIP_INFORMATION, INCIDENTS, UNKNOWN
    }


    /**
     * Only beacons whose isMyCar() is true are used, so other beacons never get updated.
     */
    private fun allSBeacons(): List<ScpBeacon> {
        return IBDatabaseHelper.getHelper(baseScanner.context).allSBeacons.filter { it.isMyCar() }
    }

    /**
     * Returns null when no matching beacon is found, and every caller then skips its update.
     */
    private fun retrieveBeaconByPeripheral(peripheral: BluetoothPeripheral): ScpBeacon? {
        val recent = allSBeacons()
            .firstOrNull { it.macAddress == peripheral.address }
        return recent
    }

    /**
     * Clearing the flags on a 5 s delay keeps repeated incident flags and trip information from
     * restarting the transfer during that window.
     */
    private fun onAllIncidentsParsedSuccessfully() {
        Timber.i("All incidents parsed successfully: ${incidents.size}")
        baseScanner.smartDriveHelper?.notifyIncidentsDetected(
            incidents
        )
        incidents.clear()
        Handler(Looper.getMainLooper()).postDelayed({
            clearTripIncidentReadingFlags()
        }, TimeUnit.SECONDS.toMillis( 5))
    }

    private fun clearTripIncidentReadingFlags() {
        readingIncidents = false
        requestedTripIncidentData = false
    }

    /**
     * After the two header bytes, each packet has an id byte and a sequence byte. Only sequence 0
     * then adds a 4-byte timestamp and a sample-count byte. The rest of each packet holds 6-byte
     * vectors.
     */
    private fun onReadTripIncidents(
        buf: SBeaconByteBuffer,
        peripheral: BluetoothPeripheral
    ) {
        val id = buf.byte
        val indexSeq = buf.byte
        // Continuation packets append to the record with the same id. A non-zero sequence for an
        // id that is not in the list fills a new record that is never added.
        val incident = if (incidents.any { it.id == id }) {
            incidents.first { it.id == id }
        }
        else
            IncidentRecord()
        // the first packet of an incident carries its header
        if (indexSeq == 0) {
            var actualIncidentTimestamp: Long = 0
            val timestamp = buf.int
            val samples = buf.byte

            (retrieveBeaconByPeripheral(peripheral))?.let { beacon ->
                if (beacon.sBeaconTimestamp > 0) {
                    // The stored beacon time is treated as matching "now". With a stored time of
                    // 1000 and an incident at 940, the delta is 60, so the result is now minus
                    // 60000 ms. Without a stored time the value stays 0.
                    val deltaFromNowInSeconds = beacon.sBeaconTimestamp - timestamp
                    actualIncidentTimestamp = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(deltaFromNowInSeconds)
                }
            }


            incident.apply {
                this.id = id
                this.timestamp = timestamp.toLong()
                this.actualIncidentTimestamp = actualIncidentTimestamp
                this.samples = samples
            }
            // A repeated header packet restarts the sample list.
            incident.vectorValues.clear()
            // Identity check, so a reused record is not added a second time.
            if (incidents.none { it === incident }) incidents.add(incident)
        }


        // Each vector is three signed 16-bit values, x, y and z.
        while (buf.length() >= 6) {
            incident.vectorValues.add(
                Vector().apply {
                    x = buf.signedShort.toInt()
                    y = buf.signedShort.toInt()
                    z = buf.signedShort.toInt()
                })
        }
        // If samples is 10 and only 3 vectors have arrived, nothing is computed yet, and later
        // packets keep filling the record.
        if (incident.vectorValues.size < incident.samples) return
        // Calculate resultant vector for incident

        val averageVector = Vector()
        val resultantVectors = mutableListOf<Double>()

        // The components are summed as integers, then divided with truncation. For example, x
        // values 3 and 4 give 7 / 2 = 3.
        for (i in incident.vectorValues.indices) {

            // get average vector
            averageVector.x += incident.vectorValues[i].x
            averageVector.y += incident.vectorValues[i].y
            averageVector.z += incident.vectorValues[i].z
        }

        if (incident.vectorValues.isNotEmpty()) {
            incident.averageVector = Vector()
            incident.averageVector.x = averageVector.x / incident.vectorValues.size
            incident.averageVector.y = averageVector.y / incident.vectorValues.size
            incident.averageVector.z = averageVector.z / incident.vectorValues.size
        }

        // get resultant vector for accident
        for (i in 0 until incident.vectorValues.size) {
            // This is the vector's magnitude: (3, 4, 0) gives 5.0.
            val resultantVector = sqrt(
                incident.vectorValues[i].x.toDouble().pow(2.0) +
                        incident.vectorValues[i].y.toDouble().pow(2.0) +
                        incident.vectorValues[i].z.toDouble().pow(2.0)
            )
            resultantVectors.add(resultantVector)
        }

        // Both values are truncated to Long. With no vectors, the max falls back to 0.0, and the
        // average is NaN, which converts to 0.
        incident.maximumResultantVector = (resultantVectors.maxOrNull()?:0.0).toLong()
        incident.averageResultantVector = resultantVectors.average().toLong()

        // This counts records that have been started, not finished ones. It is only checked when a
        // record reaches its sample count.
        if (incidents.size == incidentCount) {
            onAllIncidentsParsedSuccessfully()
        }

    }

    /**
     * For example, bytes 0x10 then 0x06 select INCIDENTS; any first byte other than 0x10 gives
     * UNKNOWN.
     */
    private fun getParseType(firstByte: Int, secondByte: Int): ParseType {
        if(firstByte == 0x10 && secondByte == 0x06){
            return ParseType.INCIDENTS
        }else if(firstByte == 0x10 && secondByte == 0x00){
            return ParseType.TRIP_INFORMATION
        }
        return ParseType.UNKNOWN
    }

    /**
     * Reads from the whole raw array, header included. Byte 4 is the incident count; trip count
     * and reading time are read but not used. A count of 0 or less leaves readingIncidents false,
     * so no incidents are requested.
     */
    private fun onDeviceTripInformationReceived(
        value: ByteArray,
        peripheral: BluetoothPeripheral
    ) {
        if (value.size != 6 || readingIncidents) return
        Timber.i("Received device trip information: ${SCPBeaconUtils.byteArrayToHex(value)}")
        incidentCount = SCPBeaconUtils.getTripInformation(value, 4)
        val tripCount = SCPBeaconUtils.getTripInformation(value, 3)
        val readingTime = SCPBeaconUtils.getTripInformation(value, 5)
        if (incidentCount <= 0) {
            return
        }

        Timber.i("Reading trip incidents..")
        readingIncidents = true
        CommandUtils.requestTripIncidents(peripheral)
    }

    /**
     * An empty value or a first byte of 0 does nothing, and values other than 0x11 are only
     * logged. appInForeground is only logged and does not affect the call.
     */
    fun onEmergencyButtonClicked(
        context: Context,
        value: ByteArray
    ) {
        val appInForeground = ProcessLifecycleOwner.get().lifecycle.currentState
            .isAtLeast(Lifecycle.State.STARTED)
        Timber.i("Emergency button state: ${value.firstOrNull()?.toInt()}, appInForeground: " +
                "$appInForeground")
        if (value.isEmpty() || value.first().toInt() == 0) {
            return
        }

        if (value.first().toInt() == 0x11) {
            val emergencyNumber = iBFPrefUtil.getInstance(context).emergencyButtonNumber
            if (emergencyNumber.isNotEmpty()) {
                // When the call is placed, the speaker is also forced on after 5 s, on top of the
                // intent extra. clear() cancels this if it is still pending.
                if (context.callDirectly(emergencyNumber)) handler.postDelayed(enableSpeakersForEmergencyCallTask,
                    TimeUnit.SECONDS.toMillis(5))
            } else {
                Timber.i("Trying to call, but no phone number set or app in background..")
            }
        }
    }

    /**
     * A null trip state counts as no trip. The count request is written before the read is issued.
     */
    fun onIncidentFlagOn(peripheral: BluetoothPeripheral) {
        val result = liveActiveTripInProgress.value ?: false
        // only request incidents during an active trip and once until the flags are cleared
        if (result && requestedTripIncidentData.not()) {
            Timber.i("Incident FLAG: ON, requesting trip incident data..")
            requestedTripIncidentData = true
            CommandUtils.requestTripInformationCount(peripheral)
            CommandUtils.readTripInformationCount(peripheral)
        }
    }

    /**
     * Cancels only a pending speaker task and leaves the incident state as it is.
     */
    fun clear() {
        handler.removeCallbacks(enableSpeakersForEmergencyCallTask)
    }

    /**
     * Reads the first 4 bytes as a little-endian int, so 01 00 00 00 gives 1. Fewer than 4 bytes
     * throws an underflow exception, which is logged, and the beacon is left unchanged.
     */
    fun onDeviceTimestampReceived(value: ByteArray, peripheral: BluetoothPeripheral) {
        (retrieveBeaconByPeripheral(peripheral))?.let { beacon ->
            try {
                val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
                beacon.sBeaconTimestamp = buffer.int.toLong()
                IBDatabaseHelper.getHelper(baseScanner.context).updateBeacon(beacon)
            } catch (e: BufferUnderflowException) {
                Timber.e(e)
            }

        }
    }

    fun onDeviceFirmwareDateReceived(value: ByteArray, peripheral: BluetoothPeripheral) {
        val millis = CommonUtils.fromByteArrayToDateInMillis(value)
        Timber.i("Received device firmware date: $millis")
        // do not update if unable to parse date from firmware characteristic
        if (millis == 0L)  {
            return
        }
        (retrieveBeaconByPeripheral(peripheral))?.let {
            it.lastFirmwareUpdate = millis
            IBDatabaseHelper.getHelper(baseScanner.context).updateBeacon(it)
        }
    }

    fun onDeviceBatteryVoltageReceived(
        parser: BluetoothBytesParser,
        peripheral: BluetoothPeripheral
    ) {
        (retrieveBeaconByPeripheral(peripheral))?.let {
            // 17 (0x11) is the unsigned 8-bit format
            it.batteryVoltage = parser.getIntValue(17)
            // Records the time of this reading in epoch milliseconds.
            it.lastBatteryUpdate = Date().time
            IBDatabaseHelper.getHelper(baseScanner.context).updateBeacon(it)
        }
    }


    /**
     * A single Runnable instance, so removeCallbacks in clear() matches what was posted.
     */
    private val enableSpeakersForEmergencyCallTask: Runnable =
        Runnable { baseScanner.context.enableSpeakers() }


    /**
     * The two header bytes are consumed here, so onReadTripIncidents starts at the id byte.
     * Incident packets are used only when readIncidentEvents is set; outside a trip they just
     * reset the flags.
     */
    fun onSBeaconCharacteristicCommand(value: ByteArray, peripheral: BluetoothPeripheral) {
        val valueSBeaconBuf = SBeaconByteBuffer(value)
        val parseType = getParseType(valueSBeaconBuf.byte, valueSBeaconBuf.byte)
        when (parseType) {
            ParseType.INCIDENTS -> {
                if(iBFPrefUtil.getInstance(baseScanner.context).readIncidentEvents) {
                    // incidents are only read while a trip is in progress
                    val result = liveActiveTripInProgress.value ?: false
                    if (result) {
                        onReadTripIncidents(valueSBeaconBuf, peripheral)
                    } else {
                        clearTripIncidentReadingFlags()
                    }
                }
            }
            ParseType.TRIP_INFORMATION -> onDeviceTripInformationReceived(value, peripheral)
            else -> {}
        }
    }
}
