/*
 * Keeps stored records of iBeacon-format devices whose UUID matches one fixed value and whose data
 * is 26 bytes, updating them from BLE scan results, and manages connecting, bonding, firmware mode
 * and GATT traffic for the paired ones. Scan results from SCPBluetoothScannerManager reach
 * onSCPPeripheralDiscovered, which records each peripheral in discoveredPeripherals and updates or
 * creates the stored ScpBeacon. activateBeacon or tryAutomaticallyConnectToBeacons then connects
 * through baseScanner with peripheralCallback. Connection outcomes return through
 * onSBeaconConnected, onSBeaconConnectionFailed and onSBeaconDisconnected, which drain the waiting
 * list, bond or reconnect, and refresh myCarBeaconIsConnected. After service discovery,
 * retrieveCharacteristics subscribes to notifications and starts a 30-second trip status poll, and
 * beacon records are read from IBDatabaseHelper on each lookup rather than cached here.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.sbeacon

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser
import com.neovisionaries.bluetooth.ble.advertising.IBeacon
import com.veldevan.common.models.SDBeacon
import com.veldevan.common.models.TripStatus
import com.veldevan.ibeacons.R
import com.veldevan.ibeacons.db.IBDatabaseHelper
import com.veldevan.ibeacons.model.SBeaconByteBuffer
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerContract
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.common.CommandUtils
import com.veldevan.ibeacons.scpBluetoothScanner.common.CHARACTERISTIC_FIRMWARE_DATE
import com.welie.blessed.BluetoothBytesParser
import com.welie.blessed.BluetoothPeripheral
import com.welie.blessed.BluetoothPeripheralCallback
import com.welie.blessed.ConnectionState
import com.welie.blessed.GattStatus
import com.welie.blessed.ScanFailure

import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Implements SCPBluetoothScannerContract so the shared scanner can hand it scan results and
 * lifecycle events; every connection, bond and GATT request goes out through baseScanner or its
 * central.
 */
class SBeaconManager(private val baseScanner: SCPBluetoothScannerManager) :
    SCPBluetoothScannerContract {

    /**
     * Holds peripherals seen in scans, at most one per address. onSBeaconRecognized swaps an older
     * object for the fresh one, doManualConnection drops one stuck in DISCONNECTING, and
     * retrievePeripheralByAddress falls back to this list when the device is not connected.
     */
    private var discoveredPeripherals = arrayListOf<BluetoothPeripheral>()
    /**
     * isFirmwareUpdateInProgress reports whether this list is non-empty. That keeps quickScan
     * running and lets DFU-named devices be matched in onSBeaconFirmwareUpdate.
     * startFirmwareUpdate adds to it without duplicates and onFirmwareUpdateFinished empties it.
     */
    var devicesWaitingToUpdateFirmware = arrayListOf<BluetoothPeripheral>()
    /**
     * Queues peripheral and stored beacon pairs for connection. onSBeaconRecognized and
     * activateBeacon fill it, and onConnectionResponseReceived drains it one entry per connection
     * response.
     */
    var devicesWaitingToBeConnected = arrayListOf<Pair<BluetoothPeripheral, ScpBeacon>>()
    /**
     * Set only when doManualConnection cancels a connection still in CONNECTING.
     * doInstantReconnection consumes it on the next failure or disconnect, and onClose and logout
     * clear it so no reconnection follows a shutdown.
     */
    private var instantReconnectRequired = false
    /**
     * Set after the first quick scan, so later quickScan calls do nothing unless a firmware update
     * is in progress.
     */
    private var isQuickScanDone = false
    /**
     * True between a manual connect in activateBeacon and the next connection response; while it
     * is set, onSBeaconRecognized adds nothing to the waiting list.
     */
    private var isWaitingForConnectionResponse = false
    /**
     * Reported by currentlyRequiresScanning; only start and stop change it.
     */
    private var scanningIsRequired = false
    /**
     * Holds the last trip status characteristic found by retrieveCharacteristics. The periodic
     * poll uses only its service and characteristic UUIDs to find the matching characteristic on
     * each peripheral.
     */
    private var tripStatusCharacteristic: BluetoothGattCharacteristic? = null

    private val characteristicsUtils = SBeaconCharacteristicsUtils(baseScanner)

    companion object {
        // Durations are in milliseconds: 10 s for a quick scan and 30 s between trip status reads.
        private const val QUICK_SCAN_PERIOD = 10000L
        private const val PERIODIC_TRIP_STATUS_CHECK_INTERVAL = 30000L
        private val TWO_MINUTE_THRESHOLD = TimeUnit.MINUTES.toMillis(2)
    }

    /**
     * Every connect call in this class passes this same callback, so GATT, bonding and RSSI events
     * of all SBeacons arrive here.
     */
    private val peripheralCallback: BluetoothPeripheralCallback =
        object : BluetoothPeripheralCallback() {

            override fun onServicesDiscovered(peripheral: BluetoothPeripheral) {
                Timber.i("SBeaconManager Discovered services")
                // Subscriptions and reads are set up as soon as services are known, before the two
                // extra reads below are queued.
                retrieveCharacteristics(peripheral)

                // The answers to these reads arrive in onCharacteristicUpdate and are routed to
                // the timestamp and firmware date handlers.
                CommandUtils.readDeviceTimestamp(peripheral)
                CommandUtils.readDeviceFirmwareDate(peripheral)
            }

            override fun onNotificationStateUpdate(
                peripheral: BluetoothPeripheral,
                characteristic: BluetoothGattCharacteristic,
                status: GattStatus
            ) {
                // The outcome is only logged; it does not change any state in this class.
                if (status == GattStatus.SUCCESS) {
                    if (peripheral.isNotifying(characteristic)) {
                        Timber.i(String.format("SUCCESS: Notify set to 'on' for %s", characteristic.uuid))
                    } else {
                        Timber.i("SUCCESS: Notify set to 'off' for ${characteristic}.uuid")
                    }
                } else {
                    Timber.e("ERROR: Changing notification state failed for ${characteristic.uuid}")
                }
            }

            override fun onCharacteristicWrite(
                peripheral: BluetoothPeripheral,
                value: ByteArray,
                characteristic: BluetoothGattCharacteristic,
                status: GattStatus
            ) {
                // Write results are only logged, and nothing is retried on failure.
                if (status == GattStatus.SUCCESS) {
                    Timber.i(
                        String.format(
                            "SUCCESS: Writing <%s> to <%s>",
                            BluetoothBytesParser.bytes2String(value),
                            characteristic.uuid.toString()
                        )
                    )
                } else {
                    Timber.i(
                        String.format(
                            "ERROR: Failed writing <%s> to <%s>",
                            BluetoothBytesParser.bytes2String(value),
                            characteristic.uuid.toString()
                        )
                    )
                }
            }

            override fun onCharacteristicUpdate(
                peripheral: BluetoothPeripheral,
                value: ByteArray,
                characteristic: BluetoothGattCharacteristic,
                status: GattStatus
            ) {
                // Failed reads and notifications are dropped before parsing, so the handlers below
                // only see values delivered with SUCCESS.
                if (status != GattStatus.SUCCESS) return
                val characteristicUUID = characteristic.uuid
                val parser = BluetoothBytesParser(value)

                // Routes by characteristic UUID. The trip status value is handled in this class
                // and the others go to SBeaconCharacteristicsUtils, while any UUID not listed is
                // logged and ignored.
                when (characteristicUUID) {
                    UUID.fromString("10d10005-03b4-3586-42c3-3639955b9c3b") -> {
                        onDeviceTripStatusReceived(parser, peripheral)
                    }

                    UUID.fromString(CHARACTERISTIC_FIRMWARE_DATE) -> {
                        characteristicsUtils.onDeviceFirmwareDateReceived(value, peripheral)
                    }

                    UUID.fromString("10d10004-03b4-3586-42c3-3639955b9c3b") -> {
                        characteristicsUtils.onSBeaconCharacteristicCommand(value, peripheral)
                    }

                    UUID.fromString("10d10003-03b4-3586-42c3-3639955b9c3b") -> {
                        characteristicsUtils.onDeviceTimestampReceived(value, peripheral)
                    }

                    UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb") -> {
                        characteristicsUtils.onDeviceBatteryVoltageReceived(parser, peripheral)
                    }

                    UUID.fromString("00001526-1212-efde-1523-785feabcd123") -> {
                        characteristicsUtils.onEmergencyButtonClicked(baseScanner.context, value)
                    }

                    //Skip if some other thing happens
                    else -> Timber.i("Other characteristic update")
                }
            }

            //region SBeacon PAIRING RESULTS HANDLING

            //
            //Bonding operations
            //
            override fun onBondingStarted(peripheral: BluetoothPeripheral) {
                super.onBondingStarted(peripheral)
                Timber.i("onBondingStarted")
                // Marks bonding as in progress and resets the published result to UNKNOWN until a
                // success or failure callback follows.
                baseScanner.apply {
                    bondingState = SCPBluetoothScannerManager.BondingState.BONDING
                    onBondingResult.postValue(SCPBluetoothScannerManager.BondingResult.UNKNOWN)
                }
            }

            override fun onBondLost(peripheral: BluetoothPeripheral) {
                super.onBondLost(peripheral)
                Timber.i("onBondLost")

                // A lost bond ends any pending bonding timeout and is reported as FAILED.
                baseScanner.apply {
                    stopBondingTimeoutTimer()
                    bondingState = SCPBluetoothScannerManager.BondingState.NOT_BONDING
                    onBondingResult.postValue(SCPBluetoothScannerManager.BondingResult.FAILED)
                }
            }

            override fun onBondingSucceeded(peripheral: BluetoothPeripheral) {
                super.onBondingSucceeded(peripheral)
                Timber.i("onBondingSucceeded")

                // Success clears the bonding state, publishes SUCCESSFUL, cancels the timeout and
                // shows a notification.
                baseScanner.apply {
                    bondingState = SCPBluetoothScannerManager.BondingState.NOT_BONDING
                    onBondingResult.postValue(SCPBluetoothScannerManager.BondingResult.SUCCESSFUL)
                    stopBondingTimeoutTimer()
                    showBondingSuccessNotification()
                }
            }

            override fun onBondingFailed(peripheral: BluetoothPeripheral) {
                super.onBondingFailed(peripheral)
                Timber.i("onBondingFailed")

                // Unlike onBondLost, failure also removes the notification held by baseScanner.
                baseScanner.apply {
                    stopBondingTimeoutTimer()
                    deleteNotification()
                    bondingState = SCPBluetoothScannerManager.BondingState.NOT_BONDING
                    onBondingResult.postValue(SCPBluetoothScannerManager.BondingResult.FAILED)
                }
            }

            override fun onReadRemoteRssi(
                peripheral: BluetoothPeripheral,
                rssi: Int,
                status: GattStatus
            ) {
                super.onReadRemoteRssi(peripheral, rssi, status)
                // RSSI reads are requested by notifyCurrentConnectedBeaconStatus. A successful
                // value replaces the stored range of the matching paired beacon, and peripherals
                // with no paired record are ignored.
                if (status != GattStatus.SUCCESS) return
                val device = retrieveBeaconByPeripheral(peripheral) ?: return
                device.apply { range = rssi }
                baseScanner.apply {
                    IBDatabaseHelper.getHelper(context).updateBeacon(device)
                }
            }


        }
    //endregion


    //region SCPBluetoothScannerContract overrides
    override fun initialize() {
        // Publishes the initial myCar connection state from the connections that exist now.
        updateMyCarConnectionStatus()
    }

    override fun currentlyRequiresScanning() = scanningIsRequired


    override fun quickScan() {
        // A scan is needed when no peripheral has been seen yet while some paired beacon still
        // lacks a MAC address, or whenever a firmware update is pending. Example:
        // discoveredPeripherals is empty and one paired record has a blank macAddress, so this
        // gives true. Once a scan fills the list, the first part turns false.
        val needQuickScan =
            (discoveredPeripherals.isEmpty() && allValidSBeacons()
                .any { it.macAddress.isNullOrBlank() }) || isFirmwareUpdateInProgress()
        Timber.i("Need to do quick scan - $needQuickScan")

        // Outside a firmware update this runs at most once per instance, since nothing in this
        // class resets isQuickScanDone.
        if (isFirmwareUpdateInProgress() || !isQuickScanDone) {
            if (needQuickScan) {
                Timber.i("Doing quick 10 seconds scan.")
                isQuickScanDone = true
                baseScanner.start()
                // The pause is posted on the main looper 10 s after start, whatever the scan
                // found.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        Timber.i("Quick scan finished for SBeacons.")
                        baseScanner.pause()
                    },
                    QUICK_SCAN_PERIOD
                )
            }
        }
    }

    override fun startFirmwareUpdate() {
        val foundSBeacons = allValidSBeacons()
        // Only the first connected paired beacon is switched to firmware mode; any others stay as
        // they are.
        foundSBeacons.firstOrNull { (isSBeaconConnected(it)) }?.let {
            val peripheral = retrievePeripheralByAddress(it.macAddress)
            peripheral?.let { p ->
                if (devicesWaitingToUpdateFirmware.none { it.address == p.address }) {
                    devicesWaitingToUpdateFirmware.add(p)
                }
                // A later scan result whose name baseScanner.isDFUDevice accepts is matched
                // against the waiting list in onSBeaconFirmwareUpdate.
                CommandUtils.activateSBeaconFirmwareMode(p)
            }
        }
    }

    override fun onSCPPeripheralDiscovered(
        peripheral: BluetoothPeripheral,
        scanResult: ScanResult
    ) {
        //DFU device name detection
        scanResult.scanRecord?.let {
            // One advertisement can hold several AD structures, and the parser returns each one.
            // Only IBeacon entries that pass isSBeacon go on to onSBeaconRecognized.
            val beacons =
                ADPayloadParser.getInstance().parse(scanResult.scanRecord!!.bytes)

            if (beacons.isNotEmpty()) {
                for (beacon in beacons) {
                    val deviceName = scanResult.scanRecord?.deviceName ?: ""
                    // The device name check does not depend on the structure and runs once per
                    // parsed structure. A DFU device with several structures therefore reaches
                    // onSBeaconFirmwareUpdate several times.
                    if (baseScanner.isDFUDevice(deviceName)) {
                        onSBeaconFirmwareUpdate(peripheral)
                    }

                    if (beacon is IBeacon) {
                        Timber.i("Beacon detected (ID: ${beacon.minor})")
                        if (isSBeacon(beacon)) {
                            onSBeaconRecognized(peripheral, beacon)
                        }
                    }
                }
            }
        }
    }

    override fun onClose() {
        // Cleared first, so the disconnections caused below cannot trigger a reconnection through
        // doInstantReconnection.
        instantReconnectRequired = false

        allValidSBeacons().forEach {
            if (isSBeaconConnected(it)) {
                disconnectFromBeacon(it)
            }
        }
        // onClose also resets characteristic handling state and the bonding timer, which logout
        // leaves in place.
        characteristicsUtils.clear()
        baseScanner.apply {
            stopBondingTimeoutTimer()
        }
    }

    override fun logout() {
        // Cleared before disconnecting, so the resulting disconnect callbacks do not reconnect.
        instantReconnectRequired = false

        allValidSBeacons().forEach {
            if (isSBeaconConnected(it)) {
                disconnectFromBeacon(it)
            }
        }
    }

    override fun onFirmwareUpdate() {
        // Repeats quickScan only while a device waits for firmware, so its DFU-named advertisement
        // can be found.
        if (devicesWaitingToUpdateFirmware.isNotEmpty()) {
            quickScan()
        }
    }

    override fun onFirmwareUpdateFinished() {
        // Emptying the list ends isFirmwareUpdateInProgress. quickScan returns to its run-once
        // rule and instant reconnection is allowed again.
        devicesWaitingToUpdateFirmware.clear()
    }

    override fun isFirmwareUpdateInProgress() = devicesWaitingToUpdateFirmware.isNotEmpty()
    //endregion


    //region SBeacon specific functions
    fun mockIncidentEvent() {
        Timber.i("Triggering incident event..")
        // Sends the incident command to each connected paired beacon and skips those without a
        // resolvable peripheral.
        allValidSBeacons().forEach {
            if (isSBeaconConnected(it)) {
                retrievePeripheralByAddress(it.macAddress)?.let {
                    CommandUtils.triggerIncidentEvent(it)
                }
            }
        }
    }

    fun isSBeaconConnected(beacon: ScpBeacon): Boolean {
        val address = beacon.macAddress
        if (address == null) {
            Timber.i("isSBeaconConnected: macAddress was null")
        }
        // A missing MAC counts as not connected; otherwise the answer comes from baseScanner's
        // connection check.
        return address?.let { baseScanner.isDeviceConnectedAlready(it) } ?: false
    }


    /*
    Reconnects to paired SBeacons when none of them is connected
     */
    fun tryAutomaticallyConnectToBeacons() {
        val allSBeacons = allValidSBeacons()
        Timber.i("tryAutomaticallyConnectToBeacons (called periodically), all SBeacons: ${allSBeacons.size}")
        if (allSBeacons.isNotEmpty()) {
            val alreadyConnectedSBeaconDevices = allSBeacons.filter { (isSBeaconConnected(it)) }

            // Only when no paired beacon is connected does it try to connect all of them;
            // otherwise it only requests a bond for the first connected one.
            if (alreadyConnectedSBeaconDevices.isNullOrEmpty()) {
                //Connect to every paired beacon that is not connected yet
                allSBeacons.forEach { beacon ->
                    Timber.i(
                        "paired: ${beacon.paired}, macAddress: ${beacon.macAddress}, isConnected: ${
                            isSBeaconConnected(
                                beacon
                            )
                        }"
                    )
                    // Beacons without a MAC, or with no peripheral found for their address, are
                    // skipped; doManualConnection decides what to do from the connection state.
                    if (beacon.paired && beacon.macAddress != null && !isSBeaconConnected(beacon)) {
                        retrievePeripheralByAddress(beacon.macAddress)?.let { peripheral ->
                            doManualConnection(beacon, peripheral)
                        }
                    }
                }
            }
            else {
                //Make sure the connected beacon is bonded
                val deviceThatShouldBeBonded = alreadyConnectedSBeaconDevices.first()
                if (isSBeaconConnected(deviceThatShouldBeBonded)) {
                    // This runs on every call while a beacon is connected, so a bond is requested
                    // again for the same device each time.
                    createBondWithDevice(deviceThatShouldBeBonded)
                }
                Timber.i("We're currently connected to: ${deviceThatShouldBeBonded.macAddress}, total connected beacons: ${alreadyConnectedSBeaconDevices.size}")
            }
        }
    }

    /**
     * This method notifies SmartDrive SDK if there's available paired beacon that belongs to users vehicle detected via scan
     */
    fun notifyCurrentMyCarStatus() {
        // Each paired myCar beacon with a MAC that is connected or in range is reported by its
        // subscription unit serial number, so several matches produce several notifications.
        allValidSBeacons().forEach { beacon ->
            if (beacon.paired && beacon.isMyCar() && beacon.macAddress != null &&
                (isSBeaconConnected(beacon) || beacon.isInRange())
            ) {
                baseScanner.smartDriveHelper?.let { helper ->
                    helper.notifyMyCarDetected(beacon.subscriptionUnitSerialNumber)
                }
            }
        }
    }

    /**
     * This method provides current visible beacons which belongs to users vehicle
     */
    fun notifyCurrentConnectedBeaconStatus() {
        val sdBeacons: MutableList<SDBeacon> = mutableListOf()
        allValidSBeacons().forEach { beacon ->
            if (beacon.paired && beacon.isMyCar() && beacon.macAddress != null &&
                (isSBeaconConnected(beacon) || beacon.isInRange())
            ) {
                // The entry carries the range already stored. readRemoteRssi below only requests a
                // new value, which onReadRemoteRssi writes to the database when it arrives, so a
                // later call reports it.
                val beaconData = SDBeacon(
                    subscriptionUnitSerialNumber = beacon.subscriptionUnitSerialNumber,
                    minorId = beacon.minorId,
                    majorId = beacon.majorId,
                    range = beacon.range
                )
                retrievePeripheralByAddress(beacon.macAddress)?.readRemoteRssi()
                sdBeacons.add(beaconData)
            }
        }

        // The list is sent even when it is empty, meaning no beacon qualified.
        baseScanner.smartDriveHelper?.let { helper ->
            helper.sendCurrentMyVehicleBeacons(sdBeacons)
        }
    }

    fun disconnectFromBeacon(beacon: ScpBeacon) {
        // Only a peripheral in the central's connected list is cancelled; a beacon that is not
        // connected is left alone.
        val connected =
            baseScanner.central.connectedPeripherals.find { it.address == beacon.macAddress }

        connected?.cancelConnection()
    }

    private fun doManualConnection(beacon: ScpBeacon, peripheral: BluetoothPeripheral) {
        val alreadyConnectedDevices =
            baseScanner.central.connectedPeripherals.any { peripheral.address == it.address }

        Timber.i("Peripheral state: ${peripheral.state}, already bonded: ${baseScanner.isPeripheralBondedAlready(peripheral.address)}")
        when (peripheral.state) {
            // Cancelling mid-connect sets instantReconnectRequired, so the disconnect callback
            // leads to tryAutomaticallyConnectToBeacons again.
            ConnectionState.CONNECTING -> {
                Timber.i("canceling connection while in STATE_CONNECTING")
                // In the middle of connecting. Once disconnect completes new connection attempt will start
                instantReconnectRequired = true
                baseScanner.central.cancelConnection(peripheral)
                return
            }
            // Dropping the stuck object means retrievePeripheralByAddress stops returning it, and
            // the next scan sighting adds a fresh one.
            ConnectionState.DISCONNECTING -> {
                Timber.i("Peripheral got stuck into state: ${peripheral.state}. Removing it from discoveredPeripherals list.")
                discoveredPeripherals.remove(peripheral)
                // We'll try again next BT scan callback
                baseScanner.central.cancelConnection(peripheral)
                return
            }

            else -> {
                // Connects only when the peripheral is not already connected. The isHuaweiPhone
                // branch checks Bluetooth and myCar and stops scanning first; the other branch
                // checks only myCar.
                if (!alreadyConnectedDevices) {
                    if (baseScanner.isHuaweiPhone) {
                        huaweiConnectPeripheral(beacon, peripheral)
                    } else {
                        if (!beacon.isMyCar()) {
                            Timber.i("Skipping connection as beacon is not myCarBeacon")
                            return
                        }
                        baseScanner.connectPeripheral(peripheral, peripheralCallback)
                    }
                }
            }
        }
    }

    private fun huaweiConnectPeripheral(
        beacon: ScpBeacon,
        peripheral: BluetoothPeripheral
    ) {
        val connectionReady = isReadyToDoConnection(beacon)
        if (connectionReady) {
            Timber.i("Huawei connection - Default")
            // Scanning is stopped through stop(), which also clears scanningIsRequired, before
            // central.connectPeripheral is called directly.
            if (baseScanner.isCurrentlyScanning()) {
                Timber.i("Scanning is in process currently - stopping it to successfully do connection")
                stop()
            }

            baseScanner.central.connectPeripheral(peripheral, peripheralCallback)
        }
    }

    private fun isReadyToDoConnection(beacon: ScpBeacon): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // A missing adapter counts as Bluetooth being off.
        val isBluetoothEnabled = if (bluetoothAdapter == null) {
            false
        } else {
            bluetoothAdapter.isEnabled
        }

        if (!beacon.isMyCar()) {
            Timber.i("Skipping connection as beacon is not myCarBeacon")
            return false
        }

        if (!isBluetoothEnabled) {
            Timber.i("Skipping connection as bluetooth is off")
            return false
        }
        return true
    }

    private fun retrievePeripheralByAddress(peripheralAddress: String?): BluetoothPeripheral? {
        // Lookup order is: a connected peripheral with this address; else a discovered one if the
        // device is not bonded; else central.getPeripheral. Example: a bonded address seen in
        // scans but not connected skips the discovered object and goes to the central. A null
        // address yields null once the first two lookups miss.
        return baseScanner.central.connectedPeripherals
            .firstOrNull { it.address == peripheralAddress }
            ?: discoveredPeripherals
                .firstOrNull { it.address == peripheralAddress }.let {
                    //Not connected: use the discovered peripheral if not bonded, otherwise ask the central
                    if (it != null && !baseScanner.isPeripheralBondedAlready(peripheralAddress))
                        return it
                    if (peripheralAddress == null) return null

                    baseScanner.central.getPeripheral(peripheralAddress)
                }
    }

    /**
     * Matches paired records only, by MAC, and returns null for unpaired or unknown devices.
     */
    private fun retrieveBeaconByPeripheral(peripheral: BluetoothPeripheral) = allValidSBeacons()
        .firstOrNull {
            it.macAddress == peripheral.address
        }

    /*
    Called when a peripheral is connected successfully
     */
    fun onSBeaconConnected(peripheral: BluetoothPeripheral) {
        // Drops the queued entry for this address, so the waiting list holds only attempts still
        // awaiting a response.
        onConnectionResponseReceived(peripheral)

        val sbeacon = IBDatabaseHelper.getHelper(baseScanner.context)
            .getBeacon(peripheral.address)
        sbeacon?.apply {
            synchronized(this) {
                lastTimeUpdated = System.currentTimeMillis()

                // On a connection where the accelerometer flag is still false, the flag is set and
                // saved and the link is dropped. Bonding is requested only on a later connection
                // where the flag is already true.
                if (!isBeaconAccelerometerActivated) {
                    Timber.i("SBeacon accelerometer is not activated - force disconnect!")
                    isBeaconAccelerometerActivated = true
                    IBDatabaseHelper.getHelper(baseScanner.context).insertOrUpdateBeacon(this)
                    peripheral.cancelConnection()
                } else {
                    createBondWithDevice(this)
                }

                // For myCar beacons the LiveData is set to true and the helper is notified, even
                // when the link was just cancelled above.
                if (isMyCar()) {
                    myCarBeaconIsConnectedData.postValue(true)
                    baseScanner.smartDriveHelper?.notifyMyCarDetected(this.subscriptionUnitSerialNumber)
                }

                Timber.i("SBeacon connected and updated... Beacon: $minorId, $macAddress")
                // Saved again, so the timestamp and any other field changes reach the database.
                IBDatabaseHelper.getHelper(baseScanner.context).insertOrUpdateBeacon(this)
            }
        }

        baseScanner.scpPeripheralCallbackListeners?.forEach {
            it.onBeaconConnectedSuccessfully()
        }
        // Cleared last, after the listeners have run.
        isWaitingForConnectionResponse = false
    }

    /*
    Called when a peripheral connection fails
    */
    fun onSBeaconConnectionFailed(peripheral: BluetoothPeripheral) {
        isWaitingForConnectionResponse = false
        onConnectionResponseReceived(peripheral)
        // Reconnects only if an earlier cancel during CONNECTING asked for it and no firmware
        // update is pending.
        doInstantReconnection()

        baseScanner.scpPeripheralCallbackListeners?.forEach {
            it.onBeaconConnectionFailed()
        }
        updateMyCarConnectionStatus()
    }

    /*
    Called when a peripheral is disconnected
     */
    fun onSBeaconDisconnected(peripheral: BluetoothPeripheral) {
        isWaitingForConnectionResponse = false
        onConnectionResponseReceived(peripheral)
        updateMyCarConnectionStatus()

        // The helper is told myCar is not detected on any SBeacon disconnect, before a
        // reconnection is tried.
        baseScanner.smartDriveHelper?.notifyMyCarNotDetected()
        doInstantReconnection()
    }

    fun updateMyCarConnectionStatus() {
        allValidSBeacons().find {
            it.isMyCar() && isSBeaconConnected(it)
        }?.let {
            // Posts only when the state changes: true when some paired myCar beacon is connected,
            // false when none is.
            if (myCarBeaconIsConnectedData.value == false) {
                myCarBeaconIsConnectedData.postValue(true)
            }
        } ?: run {
            if (myCarBeaconIsConnectedData.value == true) {
                myCarBeaconIsConnectedData.postValue(false)
            }
        }
    }

    private fun doInstantReconnection() {
        // The flag is consumed before reconnecting, so one cancelled attempt allows at most one
        // automatic retry.
        if (instantReconnectRequired && !isFirmwareUpdateInProgress()) {
            Timber.i("Instant reconnection needed")
            instantReconnectRequired = false
            tryAutomaticallyConnectToBeacons()
        }
    }

    fun start() {
        Timber.i("Scanning Started")
        // scanningIsRequired follows whichever of start or stop was called last.
        scanningIsRequired = true
        baseScanner.start()
    }

    fun stop() {
        Timber.i("Scanning Stopped")
        scanningIsRequired = false
        baseScanner.stop()
    }

    private fun onSBeaconFirmwareUpdate(peripheral: BluetoothPeripheral) {
        if (isFirmwareUpdateInProgress()) {
            val deviceWaitingToUpdate =
                devicesWaitingToUpdateFirmware
                    .firstOrNull {
                        // Matching ignores case and the last two characters of the scanned
                        // address. Example: waiting "AA:BB:CC:DD:EE:F0" and DFU peripheral
                        // "aa:bb:cc:dd:ee:f3" share "aa:bb:cc:dd:ee:", so the firmware file is
                        // loaded onto the DFU peripheral.
                        it.address.contains(
                            peripheral.address.dropLast(
                                2
                            ), true
                        )
                    }

            deviceWaitingToUpdate?.let {
                baseScanner.loadFirmwareFileToDevice(peripheral)
            }
        }
    }

    private fun onSBeaconRecognized(peripheral: BluetoothPeripheral, beacon: IBeacon) {
        var log = devicesWaitingToBeConnected.any { it.first.address != peripheral.address }

        if (log) {
            Timber.i("SBeacon recognized! Minor ID: ${beacon.minor} recognized!")
        }

        //Add/update discoveredPeripherals list
        val discoveredPeripheral = discoveredPeripherals
            .firstOrNull { it.address == peripheral.address }

        // Keeps one entry per address while always storing the latest peripheral object.
        if (discoveredPeripheral == null) {
            discoveredPeripherals.add(peripheral)
            Timber.i("Adding SBeacon to discoveredPeripherals! Minor ID: ${beacon.minor}")
        } else {
            discoveredPeripherals.remove(discoveredPeripheral)
            discoveredPeripherals.add(peripheral)
        }

        //Add/update stored SBeacon record
        val databaseHelper = IBDatabaseHelper.getHelper(baseScanner.context)
        val dbSBeacons = databaseHelper.allBeacons
        // The stored record is matched by minor and major only, not by MAC or UUID.
        val dbBeacon =
            dbSBeacons.find { it.minorId == beacon.minor && it.majorId == beacon.major }

        dbBeacon?.let {
            synchronized(it) {
                it.lastTimeUpdated = System.currentTimeMillis()
                it.lastTimeScanned = System.currentTimeMillis()

                if (it.isSBeacon) {
                    // The MAC is learned from the first sighting and is not overwritten here.
                    if (it.macAddress == null) {
                        it.macAddress = peripheral.address
                    }

                    // Queues the beacon for activateBeacon at most once per minorId, and not at
                    // all while a manual connection awaits its response.
                    if (!isWaitingForConnectionResponse) {
                        val isAlreadyInWaitList =
                            devicesWaitingToBeConnected.any { b -> b.second.minorId == it.minorId }
                        if (!isAlreadyInWaitList) {
                            Timber.i("SBeacon minorId: ${beacon.minor} added to connection waiting list!")
                            devicesWaitingToBeConnected.add(Pair(peripheral, it))
                        }
                    }
                    IBDatabaseHelper.getHelper(baseScanner.context).updateBeacon(it)
                } else {
                    // A matching record not yet flagged as an SBeacon is marked as one, with trip
                    // status UNKNOWN.
                    updateSBeacon(it, TripStatus.UNKNOWN)
                }
            }
        } ?: run {
            // When no record has this minor and major, a new one is stored.
            saveSBeacon(peripheral, beacon)
        }
    }

    private fun saveSBeacon(peripheral: BluetoothPeripheral, beacon: IBeacon) {
        // The new record gets the unpaired title, the scanned MAC and IDs, and isSBeacon true.
        // paired is not set here, and allValidSBeacons lists only records with paired set.
        val newDevice = ScpBeacon()
        newDevice.name = baseScanner.context.getString(R.string.mbeacon_unpaired_title)
        newDevice.macAddress = peripheral.address
        newDevice.lastTimeUpdated = System.currentTimeMillis()
        newDevice.lastTimeScanned = System.currentTimeMillis()
        // Colons in the UUID string are replaced with hyphens before storing.
        newDevice.UUId = beacon.uuid.toString().replace(":", "-")
        newDevice.minorId = beacon.minor
        newDevice.majorId = beacon.major
        newDevice.isSBeacon = true

        Timber.i("Saving SBeacon: minorId - ${newDevice.minorId}, macAddress - ${newDevice.macAddress} locally!")
        IBDatabaseHelper.getHelper(baseScanner.context).insertOrUpdateBeacon(newDevice)
    }

    private fun updateSBeacon(beacon: ScpBeacon, beaconTripState: TripStatus) {
        // The record update, the database write and the trip status notification run in a
        // GlobalScope coroutine, so they can finish after this method returns.
        GlobalScope.launch {
            beacon.isSBeacon = true
            beacon.lastTimeUpdated = System.currentTimeMillis()
            beacon.tripStatus = beaconTripState

            Timber.i("Updating SBeacon: ${beacon.minorId} minorId! TripStatus: $beaconTripState")
            IBDatabaseHelper.getHelper(baseScanner.context).updateBeacon(beacon)


            if (beacon.isMyCar()) {
                //Notify that trip status data changed if myCar
                baseScanner.smartDriveHelper?.notifyTripStatusChanges(beaconTripState)
            }
        }
    }

    fun activateBeacon(beacon: ScpBeacon) {
        val peripheral =
            devicesWaitingToBeConnected.find { it.second.minorId == beacon.minorId }?.first
        if (peripheral == null) {
            //This is pairing scenario when device is already is connected
            retrievePeripheralByAddress(beacon.macAddress)?.let { periferal ->
                Timber.i("SBeacon is trying to create a connection (auto-connect) ! Minor ID: ${beacon.minorId}!")

                // An existing connection is reported as success right away, without reconnecting.
                if (periferal.state == ConnectionState.CONNECTED) {
                    baseScanner.scpPeripheralCallbackListeners?.forEach {
                        it.onBeaconConnectedSuccessfully()
                    }
                } else {
                    // A beacon that is not myCar gets no queue entry and no connection attempt,
                    // and no listener is told.
                    if (beacon.isMyCar()) {
                        val deviceToBeConnected = Pair(periferal, beacon)
                        devicesWaitingToBeConnected.add(deviceToBeConnected)
                        baseScanner.autoConnectPeripheral(periferal, peripheralCallback)
                    }
                }
            } ?: run {
                Timber.i("Paring failed because we don't know beacon's mac address")
                baseScanner.scpPeripheralCallbackListeners?.forEach {
                    it.onBeaconConnectionFailed()
                }
            }
        } else {
            //This is scanning scenario when device is not connected
            if (beacon.isMyCar()) {
                Timber.i("SBeacon is trying to create a connection (manual) ! Minor ID: ${beacon.minorId}!")
                // Blocks further queueing in onSBeaconRecognized until a connection callback
                // clears the flag.
                isWaitingForConnectionResponse = true
                baseScanner.defaultConnectPeripheral(peripheral, peripheralCallback)
            }
        }
    }

    private fun onConnectionResponseReceived(peripheral: BluetoothPeripheral) {
        Timber.i("onConnectionResponseReceived")
        val receivedDevice =
            devicesWaitingToBeConnected.find { it.first.address == peripheral.address }
        // Removes only the first entry with this address; when none matches, remove(null) does
        // nothing.
        devicesWaitingToBeConnected.remove(receivedDevice)
    }

    private fun createBondWithDevice(connectedSBeacon: ScpBeacon) {
        // The peripheral can be null when no lookup finds the address; it is passed to baseScanner
        // as it is.
        val peripheral = retrievePeripheralByAddress(connectedSBeacon.macAddress)
        baseScanner.createBondWithDevice(peripheral)
    }

    /**
     * The beacon is recognized only when its advertisement data is 26 bytes and its UUID matches
     * this value, compared without regard to case.
     */
    private fun isSBeacon(beacon: IBeacon) =
        beacon.data.size == 26 && beacon.uuid.toString()
            .equals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", true)


    // region Public SBeacon data access
    /*
    Get SBeacons that are paired
     */
    fun allValidSBeacons() =
        IBDatabaseHelper.getHelper(baseScanner.context)
            .allSBeacons
            .filter { it.paired }

    /*
   Get all stored SBeacons
    */
    fun allSBeacons() =
        IBDatabaseHelper.getHelper(baseScanner.context)
            .allSBeacons

    /*
   Get SBeacons if we have paired with any of devices (using SBeacon and as myCar is paired)
    */
    fun pairedSBeacons() =
        IBDatabaseHelper.getHelper(baseScanner.context)
            .allSBeacons
            .filter { it.isMyCar() && it.paired }

    /**
     * Starts as false; only updateMyCarConnectionStatus and onSBeaconConnected post to it.
     */
    private val myCarBeaconIsConnectedData = MutableLiveData(false)
    /**
     * Observers get a read-only view, so all changes go through this class.
     */
    val myCarBeaconIsConnected: LiveData<Boolean> get() = myCarBeaconIsConnectedData
    //endregion


    //region Characteristic handling
    override fun onScannerStarted() {}

    /**
     * Scanner lifecycle events need no handling in this class.
     */
    override fun onScannerStopped() {}

    override fun onScannerFailed(scanFailure: ScanFailure) {}

    override fun retrieveCharacteristics(peripheral: BluetoothPeripheral) {
        // Walks every service of the peripheral; characteristics not listed are left untouched.
        for (service in peripheral.services) {
            for (characteristic in service.characteristics) {
                when (characteristic.uuid.toString()) {
                    "00002a19-0000-1000-8000-00805f9b34fb" -> {
                        // Read once, with no notification enabled.
                        peripheral.readCharacteristic(characteristic)
                    }
                    "00001526-1212-efde-1523-785feabcd123" -> {
                        // Notification is enabled before the first read, so later changes also
                        // arrive in onCharacteristicUpdate.
                        peripheral.setNotify(characteristic, true)
                        peripheral.readCharacteristic(characteristic)
                    }
                    //Status change(s)
                    "10d10005-03b4-3586-42c3-3639955b9c3b" -> {
                        // Stored for the periodic poll, which starts or restarts on each service
                        // discovery.
                        tripStatusCharacteristic = characteristic
                        peripheral.setNotify(characteristic, true)
                        peripheral.readCharacteristic(characteristic)

                        startPeriodicTripStartRunnable()
                    }
                }
            }
        }
    }

    override fun retrieveDeviceFirmwareDate(peripheralAddress: String): Long {
        // Returns 0 when no paired beacon has this MAC or its stored value is null.
        return allValidSBeacons().find { it.macAddress == peripheralAddress }?.lastFirmwareUpdate
            ?: 0
    }

    private fun onDeviceTripStatusReceived(
        parser: BluetoothBytesParser,
        peripheral: BluetoothPeripheral
    ) {
        // Only a value of exactly four bytes is processed; any other length, empty or not, takes
        // the error branch.
        if (parser.value.isNotEmpty() && parser.value.size == 4) {
            val flags = SBeaconByteBuffer(parser.value).getByte()
            //Check if incident Flag within state respond is on
            if ((flags.toInt() and 0x40) > 0) {
                // Example: flags 0x41 combined with 0x40 gives 0x40, so the incident handler runs;
                // 0x01 gives 0 and it does not.
                characteristicsUtils.onIncidentFlagOn(peripheral)
            }


            retrieveBeaconByPeripheral(peripheral)?.also { beacon ->
                val tripStatus = SCPBeaconUtils.getTripStatus(parser.value.first())
                // Writes only when the status mapped from the first byte differs from the stored
                // one, so unchanged reads cause no database update or notification.
                if (beacon.tripStatus != tripStatus)
                    updateSBeacon(beacon, tripStatus)
            }

            Timber.i(
                "TRIP STATUS CHANGE: %s bytes: %s",
                SCPBeaconUtils.getTripStatus(parser.value.first()),
                BluetoothBytesParser.bytes2String(parser.value)
            )
        } else {
            Timber.e("Received byte array is empty indicating that something is broken with device. Hard reset command might be needed.")
        }
    }

    private fun startPeriodicTripStartRunnable() {
        val handler = baseScanner.handler
        with(handler) {
            // Pending runs are removed first, so repeated service discoveries do not start several
            // polls at once.
            removeCallbacks(periodicTripStatusRunnable)
            postDelayed(
                periodicTripStatusRunnable,
                PERIODIC_TRIP_STATUS_CHECK_INTERVAL
            )
        }
    }

    private val periodicTripStatusRunnable: Runnable = object : Runnable {

        override fun run() {
            var noDevices = true

            // For each paired beacon, resolves its peripheral and looks up the stored
            // characteristic by service and characteristic UUID on that peripheral, then reads it
            // if the peripheral is connected.
            allValidSBeacons().forEach { beacon ->
                retrievePeripheralByAddress(beacon.macAddress)?.let { peripheral ->
                    val characteristic = tripStatusCharacteristic?.let {
                        peripheral.getCharacteristic(it.service.uuid, it.uuid)
                    }
                    if (peripheral.state == ConnectionState.CONNECTED && characteristic != null) {
                        peripheral.readCharacteristic(characteristic)
                        noDevices = false
                    }
                }
            }

            // When no connected beacon exposes the characteristic, the poll stops until
            // retrieveCharacteristics starts it again.
            if (noDevices) {
                return
            }

            // Reschedules itself on baseScanner.handler every 30 s as long as at least one read
            // was issued.
            baseScanner.handler.postDelayed(this, 30000)

        }
    }

    //endregion
}
