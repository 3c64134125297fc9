/*
 * Handles mHubs for the scanner. It picks them out of scan results by an advertised name
 * containing "mhub", records sightings in an in-memory map and keeps records in MHubProcessRoom.
 * Connections start from a local broadcast carrying an address or from tryAutomaticallyConnect;
 * after service discovery, every notifying characteristic feeds the SocketManager. Link and socket
 * events are written back into the stored records, and failures are posted to
 * scpBluetoothScannerErrorLiveData. initialize must run first.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.mhub

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.veldevan.ibeacons.room.MHubProcessRoom
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerContract
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.common.localMhubsChangedLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.common.scpBluetoothScannerErrorLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubError
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubErrorType
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.welie.blessed.BluetoothPeripheral
import com.welie.blessed.BluetoothPeripheralCallback
import com.welie.blessed.GattStatus
import com.welie.blessed.ScanFailure

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Stand-in for the mHub device protocol, which this project does not contain. It does what the
 * app's screens rely on: recognises mHubs by their advertised name, keeps them in MHubProcessRoom,
 * connects on the app's request (MHUB_BROADCAST_ACTION_REQUEST_BLE_CONNECTION) or to known hubs
 * periodically, opens the SocketManager relay while a hub is connected and passes every
 * notification the hub sends to the socket. The hub's own commands (unit id, mProfiler id,
 * firmware) are not modelled.
 */
class MHubManager(private val baseScanner: SCPBluetoothScannerManager) :
    SCPBluetoothScannerContract, SocketConnectionChangesContract {

    companion object {
        private const val NAME_MARKER = "mhub"
        /**
         * A hub whose last sighting is this old or older drops out of updatedMhubProcesses.
         */
        private val RECENTLY_SCANNED = TimeUnit.SECONDS.toMillis(10)
        const val ACTION_REQUEST_BLE_CONNECTION = "MHUB_BROADCAST_ACTION_REQUEST_BLE_CONNECTION"
        const val EXTRA_MHUB_ADDRESS = "MHUB_ADDRESS_EXTRA_KEY"
    }

    private val context: Context = baseScanner.context
    /**
     * Hubs seen in scans, keyed by address, in first-seen order; every access locks on the map
     * itself.
     */
    private val scanned = LinkedHashMap<String, MHubProcess>()
    /**
     * Null until initialize creates it; every use goes through a null-safe call, so calls made
     * before that do nothing.
     */
    var socketManager: SocketManager? = null
        private set

    private val connectionRequestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent without EXTRA_MHUB_ADDRESS is ignored.
            intent.getStringExtra(EXTRA_MHUB_ADDRESS)?.let { connect(it) }
        }
    }

    private val peripheralCallback = object : BluetoothPeripheralCallback() {
        override fun onServicesDiscovered(peripheral: BluetoothPeripheral) = retrieveCharacteristics(peripheral)

        override fun onCharacteristicUpdate(
            peripheral: BluetoothPeripheral,
            value: ByteArray,
            characteristic: BluetoothGattCharacteristic,
            status: GattStatus
        ) {
            // Failed reads and empty values are dropped; everything else is sent to the socket
            // unchanged.
            if (status == GattStatus.SUCCESS && value.isNotEmpty()) socketManager?.send(value)
        }
    }

    /** Hubs seen by the scanner within the last 10 s. */
    val updatedMhubProcesses: List<MHubProcess>
        get() = synchronized(scanned) {
            // Example: a hub last scanned 12 s ago is left out, and one scanned 9 s ago is
            // included.
            val now = System.currentTimeMillis()
            scanned.values.filter { now - it.lastTimeScanned < RECENTLY_SCANNED }.map { it.copy() }
        }

    /**
     * Checks the scan map first and falls back to the stored records, so a stored hub is
     * recognised before it is scanned again.
     */
    fun isMHub(address: String): Boolean =
        synchronized(scanned) { scanned.containsKey(address) } || MHubProcessRoom.retrieve(address) != null

    /** Refreshes the given hubs' link states from the scanner and socket, stores and posts them. */
    fun requestLocalMHubProcessesStateUpdate(processes: ArrayList<MHubProcess>) {
        val socketOpen = socketManager?.isConnected ?: false
        processes.forEach {
            it.bluetoothConnected = baseScanner.isDeviceConnectedAlready(it.peripheralAddress)
            // A hub counts as socket-connected only while its Bluetooth link is up and the socket
            // is open.
            it.socketConnected = it.bluetoothConnected && socketOpen
            // Stored without notifying, so observers get one post with the caller's list instead
            // of one post per hub.
            MHubProcessRoom.storeOrUpdate(it, false)
        }
        localMhubsChangedLiveData.postValue(processes)
    }

    /**
     * Starts from the stored record, else a copy of the scanned entry, else a new record for the
     * address, then stores the changed record and notifies observers.
     */
    private fun updateStored(address: String, change: (MHubProcess) -> Unit) {
        val process = MHubProcessRoom.retrieve(address) ?: synchronized(scanned) { scanned[address] }?.copy()
            ?: MHubProcess(address)
        change(process)
        MHubProcessRoom.storeOrUpdate(process)
    }

    private fun connect(address: String) {
        Timber.i("mHub connection requested: $address")
        baseScanner.connectPeripheral(baseScanner.central.getPeripheral(address), peripheralCallback)
    }

    /** Connects to known hubs while none is connected. */
    fun tryAutomaticallyConnect() {
        val known = MHubProcessRoom.getAll()
        // If any stored hub is already linked, nothing is done; otherwise a connect is issued for
        // every stored hub, and with no stored hubs nothing happens.
        if (known.any { baseScanner.isDeviceConnectedAlready(it.peripheralAddress) }) return
        known.forEach { connect(it.peripheralAddress) }
    }

    fun onMHubConnected(peripheral: BluetoothPeripheral) {
        updateStored(peripheral.address) { it.bluetoothConnected = true }
        socketManager?.open()
    }

    fun onMHubConnectionFailed(peripheral: BluetoothPeripheral) {
        updateStored(peripheral.address) { it.bluetoothConnected = false; it.socketConnected = false }
        scpBluetoothScannerErrorLiveData.postValue(MHubError(MHubErrorType.MANUAL_CONNECTION_FAILED, peripheral))
    }

    fun onMHubDisconnected(peripheral: BluetoothPeripheral) {
        updateStored(peripheral.address) { it.bluetoothConnected = false; it.socketConnected = false }
        scpBluetoothScannerErrorLiveData.postValue(MHubError(MHubErrorType.DISCONNECTED, peripheral))
        // The shared socket stays open while any stored hub is still connected.
        if (!isMHubConnected()) socketManager?.closeConnection()
    }

    /**
     * Only stored hubs with a live link are updated, and each update posts the stored list.
     */
    private fun setSocketStateOfConnectedHubs(open: Boolean) {
        MHubProcessRoom.getAll()
            .filter { baseScanner.isDeviceConnectedAlready(it.peripheralAddress) }
            .forEach { updateStored(it.peripheralAddress) { p -> p.socketConnected = open } }
    }

    /* --------------------- SocketConnectionChangesContract --------------------- */

    override fun isMHubConnected(): Boolean =
        MHubProcessRoom.getAll().any { baseScanner.isDeviceConnectedAlready(it.peripheralAddress) }

    override fun onSocketConnected() = setSocketStateOfConnectedHubs(true)

    override fun onSocketDisconnected() = setSocketStateOfConnectedHubs(false)

    override fun onSocketConnectionFailed() {
        setSocketStateOfConnectedHubs(false)
        scpBluetoothScannerErrorLiveData.postValue(MHubError(MHubErrorType.MHUB_CONNECTION_LOST))
    }

    override fun onSocketWriteResponse(response: ByteArray) {
        Timber.i("mProfiler answered ${response.size} bytes")
    }

    /* --------------------- SCPBluetoothScannerContract --------------------- */

    override fun initialize() {
        // The store is opened before anything reads it, and the socket manager exists before the
        // receiver can trigger a connection.
        MHubProcessRoom.init(context)
        socketManager = SocketManager(this, baseScanner.handler, context)
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(connectionRequestReceiver, IntentFilter(ACTION_REQUEST_BLE_CONNECTION))
    }

    /** The app starts scans for mHubs itself (wizard), so the service need not keep one running. */
    override fun currentlyRequiresScanning() = false

    override fun quickScan() {}

    override fun startFirmwareUpdate() {}

    override fun onSCPPeripheralDiscovered(peripheral: BluetoothPeripheral, scanResult: ScanResult) {
        // Results without an advertised name are ignored, as are names that do not contain "mhub"
        // in any letter case.
        val name = scanResult.scanRecord?.deviceName ?: return
        if (!name.contains(NAME_MARKER, ignoreCase = true)) return
        synchronized(scanned) {
            // Reuses the existing entry, else the stored record, else a new one; only the sighting
            // time changes, and nothing is written to the store here.
            val process = scanned[peripheral.address]
                ?: MHubProcessRoom.retrieve(peripheral.address)
                ?: MHubProcess(peripheral.address, name)
            process.lastTimeScanned = System.currentTimeMillis()
            scanned[peripheral.address] = process
        }
    }

    /**
     * Unregisters the receiver, then closes and clears the socket manager; the scanner manager
     * calls this from destroy.
     */
    override fun onClose() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionRequestReceiver)
        socketManager?.closeConnection()
        socketManager?.clear()
    }

    override fun logout() {
        socketManager?.closeConnection()
    }

    override fun onFirmwareUpdate() {}

    override fun onFirmwareUpdateFinished() {}

    override fun isFirmwareUpdateInProgress() = false

    override fun onScannerStarted() {}

    override fun onScannerStopped() {}

    override fun onScannerFailed(scanFailure: ScanFailure) {}

    /** Every characteristic the hub notifies on feeds the relay. */
    override fun retrieveCharacteristics(peripheral: BluetoothPeripheral) {
        // Example: a characteristic with READ and NOTIFY set passes the mask test, while one with
        // only READ or WRITE is skipped.
        peripheral.services.flatMap { it.characteristics }
            .filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
            .forEach { peripheral.setNotify(it, true) }
    }

    /**
     * Always 0, which never raises the maximum in retrieveConnectedDeviceDate.
     */
    override fun retrieveDeviceFirmwareDate(peripheralAddress: String): Long = 0
}
