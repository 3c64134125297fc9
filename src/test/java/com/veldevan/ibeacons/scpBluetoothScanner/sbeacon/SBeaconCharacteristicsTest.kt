/*
 * Drives the SBeacon GATT path of SCPBluetoothScannerManager under Robolectric with a simulated
 * peripheral. Setup stores a paired beacon, registers a recording SmartDriveNotifier listener and
 * runs the auto-connection task. It then publishes one service with five characteristics and
 * connects. Tests push characteristic values through the shadow GATT callback and check the beacon
 * row, the listener's recorded calls and the bytes the manager writes back. Some results arrive
 * off the main thread, so checks poll with short sleeps and looper idling. Teardown destroys the
 * manager and nulls the singletons so later tests do not see this test's state.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.sbeacon

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import android.os.Looper

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider

import com.veldevan.common.models.IncidentRecord
import com.veldevan.common.models.SDBeacon
import com.veldevan.common.models.TripStatus
import com.veldevan.common.utils.liveActiveTripInProgress
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.db.IBDatabaseHelper
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.room.MHubProcessRoom
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.SmartDriveNotifier
import com.veldevan.ibeacons.util.iBFPrefUtil

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An SBeacon that is the user's car connects through the scanner the way the service drives it
 * (auto-connection task), then its characteristic values arrive as the radio delivers them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SBeaconCharacteristicsTest {
    /**
     * The same address must be used in the stored beacon, in getPeripheral and in storedBeacon, or
     * the lookups miss.
     */
    private val address = "AA:BB:CC:DD:EE:01"
    private lateinit var context: Application
    private lateinit var manager: SCPBluetoothScannerManager
    private lateinit var gatt: BluetoothGatt
    /**
     * Trip status and command can both notify; timestamp, battery and firmware date are read-only,
     * so their values are set before connecting.
     */
    private val tripStatusChar = characteristic("10d10005-03b4-3586-42c3-3639955b9c3b", PROPERTY_READ or PROPERTY_NOTIFY)
    private val commandChar = characteristic("10d10004-03b4-3586-42c3-3639955b9c3b", PROPERTY_WRITE or PROPERTY_NOTIFY)
    private val timestampChar = characteristic("10d10003-03b4-3586-42c3-3639955b9c3b", PROPERTY_READ)
    private val batteryChar = characteristic("00002a19-0000-1000-8000-00805f9b34fb", PROPERTY_READ)
    private val firmwareDateChar = characteristic("00002a26-0000-1000-8000-00805f9b34fb", PROPERTY_READ)

    /**
     * Recorded listener calls in arrival order; tests compare whole lists, so both order and
     * repeats count.
     */
    private val tripStatuses = mutableListOf<TripStatus>()
    private val incidentBatches = mutableListOf<List<IncidentRecord>>()
    private val myCarSerials = mutableListOf<String?>()

    /**
     * Every characteristic gets the same descriptor UUID with write permission, while the
     * characteristic itself has read permission.
     */
    private fun characteristic(uuid: String, properties: Int) =
        BluetoothGattCharacteristic(UUID.fromString(uuid), properties, BluetoothGattCharacteristic.PERMISSION_READ).apply {
            addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
        }

    /**
     * Four bytes, least significant first: le32(1000) gives E8 03 00 00.
     */
    private fun le32(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    /**
     * Each Int is truncated to a byte, so 0xF7 becomes -9 and 0xFF becomes -1.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    /**
     * Re-reads the row on every call; the !! makes a missing beacon fail the test at once.
     */
    private fun storedBeacon() = IBDatabaseHelper.getHelper(context).getBeacon(address)!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Delivers the value as a peripheral notification, then drains the main looper so work posted
     * from the callback runs before the assertions.
     */
    private fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic, value)
        idle()
    }

    /**
     * Polls up to 100 times, 20 ms apart, for about 2 s, and returns silently on timeout, leaving
     * the next assertion to report the failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; Thread.sleep(20); idle() }
    }

    /**
     * Nulls a field declared on owner itself; getDeclaredField does not see inherited fields.
     */
    private fun resetSingleton(owner: Class<*>, field: String, target: Any? = null) =
        owner.getDeclaredField(field).apply { isAccessible = true }.set(target, null)

    @Before
    fun connectMyCarBeacon() {
        context = ApplicationProvider.getApplicationContext()
        // commit() writes synchronously, so the flag is in place before the manager is created.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("PREFERENCES_READ_INCIDENT_EVENTS", true).commit()
        // Stored before the manager exists; single() below fails unless exactly one GATT was
        // opened for this address.
        IBDatabaseHelper.getHelper(context).insertOrUpdateBeacon(ScpBeacon().apply {
            isSBeacon = true; paired = true; subscriptionId = 7; subscriptionUnitSerialNumber = "U-7"
            majorId = 1; minorId = 2; macAddress = address; isBeaconAccelerometerActivated = true
        })
        // Records the three callbacks the tests inspect; the other two do nothing.
        SmartDriveNotifier.listener = object : SmartDriveNotifier.Listener {
            override fun onIncidentsDetected(incidents: List<IncidentRecord>) { incidentBatches.add(incidents) }
            override fun onMyCarDetected(subscriptionUnitSerialNumber: String?) { myCarSerials.add(subscriptionUnitSerialNumber) }
            override fun onMyCarNotDetected() {}
            override fun onCurrentMyVehicleBeacons(beacons: List<SDBeacon>) {}
            override fun onTripStatusChanged(tripStatus: TripStatus) { tripStatuses.add(tripStatus) }
        }
        // Read values are set before the connection, so they are already present whenever the
        // manager reads them.
        timestampChar.value = le32(1000)
        batteryChar.value = bytes(85)
        firmwareDateChar.value = "Dec 01 2026 10:00:00".toByteArray()

        SCPBluetoothScannerManager.createInstance(context)
        manager = SCPBluetoothScannerManager.retrieveInstance()!!
        // The manager opens the connection itself; the test only looks up the resulting GATT
        // afterwards.
        manager.runAutoConnectionTask()
        val device = manager.central.getPeripheral(address).device
        gatt = shadowOf(device).bluetoothGatts.single()
        // The service is added after connectGatt but before the connection change, so discovery on
        // connect finds all five characteristics.
        shadowOf(gatt).addDiscoverableService(
            BluetoothGattService(UUID.fromString("10d10001-03b4-3586-42c3-3639955b9c3b"), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                listOf(tripStatusChar, commandChar, timestampChar, batteryChar, firmwareDateChar).forEach { addCharacteristic(it) }
            })
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
        // The trip status read (no value yet) is answered only now, and the reads queued behind it wait until the
        // beacon it updates from a coroutine is stored, as over the radio; else that write can undo theirs.
        shadowOf(gatt).gattCallback.onCharacteristicRead(gatt, tripStatusChar, bytes(0, 0, 0, 0), BluetoothGatt.GATT_SUCCESS)
        // Waits up to about 2 s for the first trip status report, which comes from a coroutine;
        // this does not fail if no report arrives.
        repeat(100) { if (tripStatuses.isEmpty()) Thread.sleep(20) }
        idle()
    }

    @After
    fun forgetEverything() {
        manager.destroy()
        SmartDriveNotifier.listener = null
        // The live trip flag is global and the incident tests set it, so it is cleared here to
        // keep it from reaching later tests.
        liveActiveTripInProgress.value = null
        IBDatabaseHelper.getHelper(context).close()
        // The helper is closed before its instance is nulled, so no open database is left behind
        // without a reference.
        resetSingleton(IBDatabaseHelper::class.java, "instance")
        resetSingleton(iBFPrefUtil::class.java, "instance")
        resetSingleton(SCPBeaconManager::class.java, "instance")
        resetSingleton(MHubProcessRoom::class.java, "database", MHubProcessRoom)
    }

    @Test
    fun connectingReadsBatteryDeviceClockAndFirmwareDateIntoTheBeacon() {
        // Setup values come back through the stored row: 85 from the battery byte and 1000 from
        // le32(1000).
        val beacon = storedBeacon()
        assertEquals(85, beacon.batteryVoltage)
        assertTrue(beacon.lastBatteryUpdate > 0)
        assertEquals(1000L, beacon.sBeaconTimestamp)
        // The expected millis use the system default zone, so they follow the machine's zone
        // setting.
        val firmwareDate = LocalDateTime.of(2026, 12, 1, 10, 0).atZone(ZoneId.systemDefault())
        assertEquals(firmwareDate.toInstant().toEpochMilli(), beacon.lastFirmwareUpdate)
        // Car detection fires exactly once, with the subscription serial stored in setup.
        assertEquals(listOf<String?>("U-7"), myCarSerials)
        assertTrue(manager.isDeviceConnectedAlready(address))
    }

    /**
     * Statuses arrive as four-byte notifications; only a changed value of the right length updates
     * the row and notifies the listener.
     */
    @Test
    fun tripStatusIsStoredAndReportedOnlyWhenItChanges() {
        // the status read on connection
        waitUntil { storedBeacon().tripStatus == TripStatus.NO_TRIP }
        assertEquals(listOf(TripStatus.NO_TRIP), tripStatuses)

        notify(tripStatusChar, bytes(0x01, 0, 0, 0))
        waitUntil { storedBeacon().tripStatus == TripStatus.TRIP_IN_PROGRESS }
        assertEquals(listOf(TripStatus.NO_TRIP, TripStatus.TRIP_IN_PROGRESS), tripStatuses)

        // the same status again, and a value of the wrong length, change nothing
        notify(tripStatusChar, bytes(0x01, 0, 0, 0))
        notify(tripStatusChar, bytes(0x00, 0, 0))
        // The ignored values give nothing to wait for, so a fixed pause allows any asynchronous
        // update to happen before checking that none did.
        Thread.sleep(200)
        assertEquals(TripStatus.TRIP_IN_PROGRESS, storedBeacon().tripStatus)
        assertEquals(2, tripStatuses.size)

        notify(tripStatusChar, bytes(0x00, 0, 0, 0))
        waitUntil { tripStatuses.size == 3 }
        assertEquals(TripStatus.NO_TRIP, tripStatuses.last())
    }

    @Test
    fun incidentFlagDuringATripReadsEveryIncidentAndItsVectors() {
        // Incidents are requested only while a trip is live;
        // incidentFlagOutsideATripRequestsNothing checks the opposite case.
        liveActiveTripInProgress.value = true
        notify(tripStatusChar, bytes(0x41, 0, 0, 0))
        // single() also checks that the write was exactly one byte long.
        assertEquals(0x00.toByte(), shadowOf(gatt).latestWrittenBytes.single()) // trip information requested

        notify(commandChar, bytes(0x10, 0x00, 0x00, 3, 2, 5)) // 3 trips, 2 incidents
        assertEquals(0x06.toByte(), shadowOf(gatt).latestWrittenBytes.single()) // incidents requested

        // incident 1: device time 940 (beacon clock 1000), 2 samples in one packet
        notify(commandChar, bytes(0x10, 0x06, 1, 0) + le32(940) + bytes(2, 3, 0, 4, 0, 0, 0, 6, 0, 8, 0, 0, 0))
        // No batch is reported while only part of the announced incidents has arrived.
        assertTrue(incidentBatches.isEmpty())
        // the same header resent counts once, with its samples read afresh
        notify(commandChar, bytes(0x10, 0x06, 1, 0) + le32(940) + bytes(2, 3, 0, 4, 0, 0, 0, 6, 0, 8, 0, 0, 0))
        assertTrue(incidentBatches.isEmpty())
        // incident 2: device time 1060, after the beacon clock was read; 3 samples over two packets
        notify(commandChar, bytes(0x10, 0x06, 2, 0) + le32(1060) + bytes(3, 0, 0, 0, 0, 9, 0))
        notify(commandChar, bytes(0x10, 0x06, 2, 1, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0xF7, 0xFF))

        // single() shows that both incidents come in one batch and that the resent header added no
        // third incident.
        val incidents = incidentBatches.single()
        assertEquals(listOf(1, 2), incidents.map { it.id })
        val first = incidents[0]
        assertEquals(940L, first.timestamp)
        assertEquals(2, first.samples)
        assertEquals(listOf(3 to 4, 6 to 8), first.vectorValues.map { it.x to it.y })
        // The x,y pairs (3,4) and (6,8) average to (4.5,7), and the expected average vector is
        // (4,6,0).
        assertEquals(listOf(4, 6, 0), first.averageVector.let { listOf(it.x, it.y, it.z) })
        // The x,y lengths of the samples are 5 and 10; the expected maximum is 10 and the expected
        // average is 7.
        assertEquals(10L, first.maximumResultantVector)
        assertEquals(7L, first.averageResultantVector)
        // 940 is 60 below the beacon clock of 1000, and the expected time is 60 000 ms before now,
        // so one clock unit counts as one second; 5 s of slack covers test runtime.
        val sixtySecondsAgo = System.currentTimeMillis() - 60_000
        assertTrue(Math.abs(first.actualIncidentTimestamp - sixtySecondsAgo) < 5_000)
        val second = incidents[1]
        // 1060 is 60 above the clock, so the expected time is 60 000 ms after now, written as
        // sixtySecondsAgo + 120 000.
        assertTrue(Math.abs(second.actualIncidentTimestamp - (sixtySecondsAgo + 120_000)) < 5_000)
        assertEquals(listOf(9, 9, -9), second.vectorValues.map { it.y + it.z })
        assertEquals(9L, second.maximumResultantVector)
    }

    @Test
    fun incidentFlagOutsideATripRequestsNothing() {
        liveActiveTripInProgress.value = false
        // Keeps the array reference; the identity check after the notification shows that no newer
        // write replaced it.
        val writtenBefore = shadowOf(gatt).latestWrittenBytes
        notify(tripStatusChar, bytes(0x40, 0, 0, 0))
        assertTrue(writtenBefore === shadowOf(gatt).latestWrittenBytes)
        // Even a well-formed incident packet produces no batch while no trip is live.
        notify(commandChar, bytes(0x10, 0x06, 1, 0) + le32(940) + bytes(1, 3, 0, 4, 0, 0, 0))
        assertTrue(incidentBatches.isEmpty())
    }

    @Test
    fun anEmergencyPressThatPlacesNoCallLeavesTheAudioAlone() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("PREF_EMERGENCY_BUTTON_CALL_NUMBER", "112").commit()
        // No app on this phone takes the call.
        shadowOf(context).checkActivities(true)
        // This characteristic is not in the discovered service; its notification goes straight
        // through the callback.
        val button = characteristic("00001526-1212-efde-1523-785feabcd123", PROPERTY_NOTIFY)
        notify(button, bytes(0x11))
        // Advances the main looper clock by 6 s so any delayed audio handling has run before the
        // mode is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(AudioManager.MODE_NORMAL, (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode)
    }
}
