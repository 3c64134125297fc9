/*
 * Runs one Bluetooth LE central for the app and drives it in a repeating cycle on the main-thread
 * handler: scanRunnable starts a scan and schedules pauseRunnable after scanPeriod, which stops it
 * and schedules scanRunnable again after betweenScanPeriod. Both periods depend on whether the
 * process is in the foreground. Scan results go to the active device managers, and connection
 * events go to MHubManager when it recognises the address, otherwise to SBeaconManager. Bonding
 * shows a six-digit PIN prompt, then createBond runs the attempt against a 60-second timeout and
 * reports through onBondingResult.
 */
package com.veldevan.ibeacons.scpBluetoothScanner

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner

import com.veldevan.common.utils.NotificationUtil
import com.veldevan.ibeacons.R
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.scpBluetoothScanner.common.scpBluetoothScannerErrorLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.mhub.MHubManager
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubError
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubErrorType
import com.veldevan.ibeacons.scpBluetoothScanner.sbeacon.SBeaconManager
import com.veldevan.ibeacons.scpBluetoothScanner.ui.BondingCallActivity
import com.veldevan.ibeacons.util.iBFPrefUtil
import com.welie.blessed.BluetoothCentralManager
import com.welie.blessed.BluetoothCentralManagerCallback
import com.welie.blessed.BluetoothPeripheral
import com.welie.blessed.BluetoothPeripheralCallback
import com.welie.blessed.GattStatus
import com.welie.blessed.ScanFailure

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * The one Bluetooth LE scanner of the app. It scans in cycles (scan period, then a pause, with the
 * foreground or background periods from iBFPrefUtil), hands every scan result to its device
 * managers (SBeacons, mHubs: those named in iBFPrefUtil.requiredBluetoothManagers, all when none
 * is named) and routes connection events to the manager the device belongs to. It also runs the
 * PIN bonding of SBeacons.
 */
class SCPBluetoothScannerManager private constructor(val context: Context) {

    enum class ScannerState { STARTED, STOPPED }

    enum class BondingState { BONDING, NOT_BONDING }

    enum class BondingResult { UNKNOWN, SUCCESSFUL, FAILED }

    companion object {
        /**
         * Shared by the PIN prompt and the paired notice, so the second replaces the first and
         * clearNotifications removes either.
         */
        private const val BONDING_NOTIFICATION_ID = 120
        /**
         * If stopBondingTimeoutTimer is not called within this time, bondingTimeout reports
         * FAILED.
         */
        private val BONDING_TIMEOUT = TimeUnit.SECONDS.toMillis(60)
        private const val DFU_NAME_PREFIX = "DfuTarg"

        /**
         * Volatile so retrieveInstance, which takes no lock, sees the instance written in
         * createInstance and cleared in destroy.
         */
        @Volatile
        private var instance: SCPBluetoothScannerManager? = null

        @JvmStatic
        fun createInstance(context: Context) {
            // The check and the creation happen under the companion's lock so two callers cannot
            // build two centrals; later calls do nothing, even with another context.
            synchronized(this) {
                if (instance == null) {
                    instance = SCPBluetoothScannerManager(context.applicationContext ?: context)
                    instance?.initialize()
                }
            }
        }

        @JvmStatic
        fun retrieveInstance(): SCPBluetoothScannerManager? = instance
    }

    /**
     * Main-looper handler shared by the scan cycle, the bonding timeout and the central's
     * callbacks, so all of these run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    var scannerState = ScannerState.STOPPED
        private set

    /**
     * Set by createBond and reset on a refused request or timeout; while it is BONDING,
     * createBondWithDevice shows no new prompt.
     */
    var bondingState = BondingState.NOT_BONDING
    val onBondingResult = MutableLiveData<BondingResult>()
    val isHuaweiPhone: Boolean = Build.MANUFACTURER.equals("huawei", ignoreCase = true)
    val smartDriveHelper: SmartDriveNotifier? = SmartDriveNotifier(context)
    var scpPeripheralCallbackListeners: ArrayList<SCPPeripheralCallbackListener>? = arrayListOf()

    /**
     * The peripheral named in the current PIN prompt, returned by getDeviceToBeBonded; cleared
     * when the prompt is deleted or success is shown.
     */
    private var deviceToBeBonded: BluetoothPeripheral? = null
    private val notificationUtil = NotificationUtil(context)

    /**
     * Declared before the device managers, but it only reads them when the central calls back,
     * which happens after construction.
     */
    private val centralCallback = object : BluetoothCentralManagerCallback() {
        override fun onDiscoveredPeripheral(peripheral: BluetoothPeripheral, scanResult: ScanResult) {
            SCPBeaconManager.getInstance(context)
                .logScan("${peripheral.address} ${scanResult.scanRecord?.deviceName ?: ""} ${scanResult.rssi} dBm")
            // activeManagers is read again for each result, so a change to
            // requiredBluetoothManagers takes effect on the next sighting.
            activeManagers().forEach { it.onSCPPeripheralDiscovered(peripheral, scanResult) }
        }

        override fun onConnectedPeripheral(peripheral: BluetoothPeripheral) {
            // An address counts as an mHub if it was scanned with an mHub name or is stored; any
            // other device is treated as an SBeacon.
            if (mhubManager.isMHub(peripheral.address)) mhubManager.onMHubConnected(peripheral)
            else sBeaconManager.onSBeaconConnected(peripheral)
        }

        override fun onConnectionFailed(peripheral: BluetoothPeripheral, status: GattStatus) {
            if (mhubManager.isMHub(peripheral.address)) mhubManager.onMHubConnectionFailed(peripheral)
            else sBeaconManager.onSBeaconConnectionFailed(peripheral)
        }

        override fun onDisconnectedPeripheral(peripheral: BluetoothPeripheral, status: GattStatus) {
            if (mhubManager.isMHub(peripheral.address)) mhubManager.onMHubDisconnected(peripheral)
            else sBeaconManager.onSBeaconDisconnected(peripheral)
        }

        override fun onScanFailed(scanFailure: ScanFailure) {
            Timber.e("Scan failed: $scanFailure")
            // The pending runnables are removed too; otherwise pauseRunnable would schedule
            // scanning again after the failure.
            stopScanCycle()
            scannerState = ScannerState.STOPPED
            activeManagers().forEach { it.onScannerFailed(scanFailure) }
            scpBluetoothScannerErrorLiveData.postValue(MHubError(MHubErrorType.SCAN_FAILED))
        }
    }

    val central = BluetoothCentralManager(context, centralCallback, handler)
    val sBeaconManager = SBeaconManager(this)
    val mhubManager = MHubManager(this)

    private fun allManagers(): List<SCPBluetoothScannerContract> = listOf(sBeaconManager, mhubManager)

    /**
     * Filters by each manager's simple class name: with requiredBluetoothManagers holding only
     * "MHubManager", just mhubManager is returned, and an empty setting returns both.
     */
    private fun activeManagers(): List<SCPBluetoothScannerContract> {
        val required = iBFPrefUtil.getInstance(context).requiredBluetoothManagers
        return if (required.isEmpty()) allManagers()
        else allManagers().filter { required.contains(it.javaClass.simpleName) }
    }

    /**
     * Runs setup on both managers whatever requiredBluetoothManagers says, so a manager switched
     * on later is already set up.
     */
    private fun initialize() {
        allManagers().forEach { it.initialize() }
    }

    /* --------------------- Scanning --------------------- */

    private val scanRunnable: Runnable = object : Runnable {
        override fun run() {
            central.scanForPeripherals()
            // Each runnable schedules the other, so one post keeps the cycle going until
            // stopScanCycle removes both.
            handler.postDelayed(pauseRunnable, scanPeriod())
        }
    }

    private val pauseRunnable: Runnable = Runnable {
        central.stopScan()
        handler.postDelayed(scanRunnable, betweenScanPeriod())
    }

    private fun inForeground() =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * Read on each cycle, so moving to or from the background changes the next period without a
     * restart.
     */
    private fun scanPeriod(): Long = iBFPrefUtil.getInstance(context).let {
        if (inForeground()) it.foregroundScanPeriod else it.backgroundScanPeriod
    }

    private fun betweenScanPeriod(): Long = iBFPrefUtil.getInstance(context).let {
        if (inForeground()) it.foregroundBetweenScanPeriod else it.backgroundBetweenScanPeriod
    }

    /**
     * Removes both runnables, whichever is pending, before stopping the scan, so neither can start
     * a new one.
     */
    private fun stopScanCycle() {
        handler.removeCallbacks(scanRunnable)
        handler.removeCallbacks(pauseRunnable)
        central.stopScan()
    }

    fun start() {
        if (scannerState == ScannerState.STARTED) return
        Timber.i("SCP scanner started")
        scannerState = ScannerState.STARTED
        handler.post(scanRunnable)
        activeManagers().forEach { it.onScannerStarted() }
    }

    /** Stops scanning; what managers require is kept, so the service restarts it when due. */
    fun pause() {
        if (scannerState == ScannerState.STOPPED) return
        Timber.i("SCP scanner paused")
        stopScanCycle()
        scannerState = ScannerState.STOPPED
        activeManagers().forEach { it.onScannerStopped() }
        // An error is posted only when Bluetooth is off or there is no adapter, so a normal pause
        // stays silent.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            scpBluetoothScannerErrorLiveData.postValue(MHubError(MHubErrorType.SCAN_STOPPED))
        }
    }

    fun stop() = pause()

    fun destroy() {
        pause()
        allManagers().forEach { it.onClose() }
        central.close()
        // The singleton is cleared only if it is still this object, so a newer instance is kept.
        synchronized(SCPBluetoothScannerManager) {
            if (instance === this) instance = null
        }
    }

    fun startQuickScan() = activeManagers().forEach { it.quickScan() }

    /**
     * True if any active manager needs scanning; MHubManager always answers false.
     */
    fun managersRequiresScanning(): Boolean = activeManagers().any { it.currentlyRequiresScanning() }

    fun isCurrentlyScanning(): Boolean = central.isScanning

    fun runAutoConnectionTask() {
        val managers = activeManagers()
        if (managers.contains(sBeaconManager)) sBeaconManager.tryAutomaticallyConnectToBeacons()
        if (managers.contains(mhubManager)) mhubManager.tryAutomaticallyConnect()
    }

    fun runPeriodicInRangeStatusUpdates() {
        if (!activeManagers().contains(sBeaconManager)) return
        sBeaconManager.notifyCurrentMyCarStatus()
        sBeaconManager.notifyCurrentConnectedBeaconStatus()
    }

    /* --------------------- Connections --------------------- */

    fun connectedDevices(): List<BluetoothPeripheral> = central.connectedPeripherals

    fun isDeviceConnectedAlready(address: String): Boolean =
        central.connectedPeripherals.any { it.address == address }

    /**
     * Bonded devices come from the system adapter; a null address, no adapter or a
     * SecurityException all give false.
     */
    fun isPeripheralBondedAlready(address: String?): Boolean {
        if (address == null) return false
        return try {
            BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.any { it.address == address } ?: false
        } catch (e: SecurityException) {
            false
        }
    }

    fun connectPeripheral(peripheral: BluetoothPeripheral, callback: BluetoothPeripheralCallback) =
        central.connectPeripheral(peripheral, callback)

    fun autoConnectPeripheral(peripheral: BluetoothPeripheral, callback: BluetoothPeripheralCallback) =
        central.autoConnectPeripheral(peripheral, callback)

    /** A connect that first stops scanning, which some phones need to connect at all. */
    fun defaultConnectPeripheral(peripheral: BluetoothPeripheral, callback: BluetoothPeripheralCallback) {
        if (isCurrentlyScanning()) pause()
        central.connectPeripheral(peripheral, callback)
    }

    /* --------------------- Firmware --------------------- */

    fun isDFUDevice(name: String): Boolean = name.startsWith(DFU_NAME_PREFIX)

    fun runFirmwareUpdate() {
        activeManagers().forEach {
            it.startFirmwareUpdate()
            it.onFirmwareUpdate()
        }
    }

    /**
     * The device has restarted in its bootloader. Transferring an image is the DFU engine's job,
     * which this app does not include (see DfuActivity), so the update ends here.
     */
    fun loadFirmwareFileToDevice(peripheral: BluetoothPeripheral) {
        Timber.i("DFU target found: ${peripheral.address}")
        activeManagers().forEach { it.onFirmwareUpdateFinished() }
    }

    /** The firmware date of a connected device, 0 when unknown. */
    fun retrieveConnectedDeviceDate(address: String): Long =
        allManagers().maxOfOrNull { it.retrieveDeviceFirmwareDate(address) } ?: 0L

    /* --------------------- Bonding --------------------- */

    fun getDeviceToBeBonded(): BluetoothPeripheral? = deviceToBeBonded

    /**
     * Asks the user to confirm bonding through a notification that carries the PIN; tapping it
     * opens BondingCallActivity, which calls createBond. The PIN is the beacon's minor id, padded
     * to six digits.
     */
    fun createBondWithDevice(peripheral: BluetoothPeripheral?) {
        // Nothing happens without a device or when the system already lists it as bonded.
        if (peripheral == null || isPeripheralBondedAlready(peripheral.address)) return
        // Only one bonding at a time: a prompt asked for during an attempt is ignored.
        if (bondingState == BondingState.BONDING) return
        // Matches the scanned address against a stored SBeacon's MAC to find its minor id.
        val beacon = sBeaconManager.allSBeacons().firstOrNull { it.macAddress == peripheral.address }
        // Example: minorId 4217 gives "004217"; with no matching beacon the PIN is "000000".
        val pin = String.format("%06d", beacon?.minorId ?: 0)
        deviceToBeBonded = peripheral
        val intent = Intent(context, BondingCallActivity::class.java)
            .putExtra(BondingCallActivity.EXTRA_PIN_CODE, pin)
            .putExtra(BondingCallActivity.EXTRA_OPENED_FROM_NOTIFICATION, true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The fixed request code with FLAG_UPDATE_CURRENT makes a newer prompt overwrite the PIN
        // extra of the older pending intent instead of creating a second one.
        val pendingIntent = PendingIntent.getActivity(
            context, BONDING_NOTIFICATION_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = notificationUtil.getNotification(
            context.getString(R.string.app_name),
            context.getString(R.string.bonding_notification_message, pin),
            context.applicationInfo.icon
        ).setContentIntent(pendingIntent)
        notificationUtil.notify(BONDING_NOTIFICATION_ID, builder)
    }

    fun createBond(device: BluetoothPeripheral, pin: String) {
        bondingState = BondingState.BONDING
        onBondingResult.postValue(BondingResult.UNKNOWN)
        // Any earlier timeout is removed first so only one is pending; it fires after 60 s unless
        // stopBondingTimeoutTimer is called.
        handler.removeCallbacks(bondingTimeout)
        handler.postDelayed(bondingTimeout, BONDING_TIMEOUT)
        // A false return means the request did not start, so the attempt fails at once instead of
        // waiting for the timeout.
        if (!device.createBond(pin)) {
            stopBondingTimeoutTimer()
            bondingState = BondingState.NOT_BONDING
            onBondingResult.postValue(BondingResult.FAILED)
        }
    }

    private val bondingTimeout = Runnable {
        Timber.i("Bonding timed out")
        bondingState = BondingState.NOT_BONDING
        deleteNotification()
        onBondingResult.postValue(BondingResult.FAILED)
    }

    fun stopBondingTimeoutTimer() = handler.removeCallbacks(bondingTimeout)

    fun showBondingSuccessNotification() {
        // Falls back to the address when the device reports no name, then clears the pending
        // device.
        val name = deviceToBeBonded?.name ?: deviceToBeBonded?.address ?: ""
        deviceToBeBonded = null
        val builder = notificationUtil.getNotification(
            context.getString(R.string.app_name),
            context.getString(R.string.beacon_paired_notification_title, name),
            context.applicationInfo.icon
        )
        notificationUtil.notify(BONDING_NOTIFICATION_ID, builder)
    }

    fun deleteNotification() {
        deviceToBeBonded = null
        notificationUtil.clearNotifications(BONDING_NOTIFICATION_ID)
    }
}
