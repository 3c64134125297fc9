/*
 * Gathers device and app health checks for a diagnostics screen and publishes each one as a
 * SingleLiveEvent, plus one combined status flag. The checks are Bluetooth state and permission,
 * location state and permission, network, beacon pairing, battery and address data, and the unsent
 * trip count. startMonitoringSensorChanges must run first. It creates the beacon and trip view
 * models, attaches observers to the supplied lifecycle owner, registers two broadcast receivers,
 * seeds every flag and computes the combined status. Most change paths store the new value and
 * then call updateCurrentStatus, which rebuilds the combined flag from the stored values.
 */
package com.veldevan.viper.features.diagnostics

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.portalapiclient.RestClientUtils
import com.veldevan.viper.features.mbeacons.viewmodel.BeaconsViewModel
import com.veldevan.viper.features.smart_drive_dashboard.SmartDriveTripViewModel
import com.veldevan.viper.model.networkConnection.NetworkConnectionLiveData
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.SmartDriveHelper
import com.veldevan.viper.utils.isIgnoringBatteryOptimizations
import timber.log.Timber

/**
 * Every observe call below uses lifecycleOwner, so the observers last as long as that owner rather
 * than this view model.
 */
class DiagnosticsViewModel(val app: Application, private val lifecycleOwner: LifecycleOwner) : AndroidViewModel(app) {

    private val _bluetoothEnabled = SingleLiveEvent<Boolean>()
    val bluetoothEnabled: LiveData<Boolean> = _bluetoothEnabled

    private val _bluetoothPermission = SingleLiveEvent<Boolean>()
    val bluetoothPermission: LiveData<Boolean> = _bluetoothPermission

    private val _locationEnabled = SingleLiveEvent<Boolean>()
    val locationEnabled: LiveData<Boolean> = _locationEnabled

    private val _locationPermission = SingleLiveEvent<Boolean>()
    val locationPermission: LiveData<Boolean> = _locationPermission

    private val _currentDiagnosticsStatus = SingleLiveEvent<Boolean>()
    val currentDiagnosticsStatus: LiveData<Boolean> = _currentDiagnosticsStatus

    private val _myCarBeaconPaired = SingleLiveEvent<Boolean>()
    val myCarBeaconPaired: LiveData<Boolean> = _myCarBeaconPaired

    private val _beaconBatteryStatus = SingleLiveEvent<Boolean>()
    val beaconBatteryStatus: LiveData<Boolean> = _beaconBatteryStatus

    private val _beaconMacAddressStatus = SingleLiveEvent<Boolean>()
    val beaconMacAddressStatus: LiveData<Boolean> = _beaconMacAddressStatus

    private val _tripCount = SingleLiveEvent<Int>()
    val tripCount: LiveData<Int> = _tripCount

    private val _sendingInProgress = SingleLiveEvent<Boolean>()
    val sendingInProgress: LiveData<Boolean> = _sendingInProgress

    /**
     * Set to true when a scan starts and back to false when the 10 second timer fires, so
     * startBeaconScan ignores calls while a scan runs.
     */
    var scannerIsActive = false

    /**
     * Observed only as a trigger to recompute; the emitted value is ignored and isNetworkEnabled
     * is queried instead.
     */
    var networkConnectionStatus = NetworkConnectionLiveData(app.applicationContext)

    /**
     * Stays null unless beacon-only trip recording is configured; every beacon call below is then
     * skipped and beacons returns null.
     */
    private var beaconViewModel: BeaconsViewModel? = null

    private var smartDriveViewModel: SmartDriveTripViewModel? = null

    fun startMonitoringSensorChanges() {
        if (ConfigHelper.shouldRecordOnlyBeaconTrips()) {
            beaconViewModel = BeaconsViewModel(app)
        }

        beaconViewModel?.updateBeacons()

        networkConnectionStatus.observe(lifecycleOwner, Observer { isNetworkAvailable: Boolean? ->
            updateCurrentStatus()
        })

        // A new SmartDriveTripViewModel and new observers are created on each call, so calling
        // this twice adds a second set of observers.
        smartDriveViewModel = SmartDriveTripViewModel()
        smartDriveViewModel?.unsentTripCount?.observe(lifecycleOwner, Observer {
            _tripCount.value = it
            updateCurrentStatus()
        })
        // Clears the flag that sendTrips checks, which lets another send start; the combined
        // status is not recomputed here.
        smartDriveViewModel?.tripSendingFinished()?.observe(lifecycleOwner, Observer {
            _sendingInProgress.value = false
        })
        beaconViewModel?.beacons?.observe(lifecycleOwner, Observer { beaconsList ->
            var shouldUpdate = false
            val myCarBeaconPaired = userHasPairedMyCarBeacon(beaconsList)
            // A null stored value never equals the computed Boolean, so the first list always
            // emits.
            if (myCarBeaconPaired != _myCarBeaconPaired.value) {
                _myCarBeaconPaired.value = myCarBeaconPaired
                shouldUpdate = true
            }
            var hasBatteryAllowedValues = true
            var areAddressesAvailable = true
            for (beacon in beaconsList) {
                if (beacon.macAddress == null) {
                    areAddressesAvailable = false
                }
                // A reading below 20 counts as low, but exactly 0 is skipped. For example, 15
                // fails, 0 and 20 pass.
                if (beacon.batteryVoltage < 20 && beacon.batteryVoltage.toInt() != 0) {
                    hasBatteryAllowedValues = false
                }
            }
            if (hasBatteryAllowedValues != _beaconBatteryStatus.value) {
                _beaconBatteryStatus.value = hasBatteryAllowedValues
                shouldUpdate = true
            }
            if (areAddressesAvailable != _beaconMacAddressStatus.value) {
                _beaconMacAddressStatus.value = areAddressesAvailable
                shouldUpdate = true
            }
            // Recomputes only when the pairing, battery or address flag actually changed.
            if (shouldUpdate) {
                updateCurrentStatus()
            }
        })

        val bluetoothFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Registered on the application context, so stopMonitoringSensorChanges must unregister it
        // or the receiver outlives this view model.
        app.applicationContext.registerReceiver(bluetoothBroadcastReceiver, bluetoothFilter)

        val locationfilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        // The filter also accepts ACTION_PROVIDER_CHANGED, but locationBroadcastReceiver acts only
        // on PROVIDERS_CHANGED_ACTION.
        locationfilter.addAction(Intent.ACTION_PROVIDER_CHANGED)
        app.applicationContext.registerReceiver(locationBroadcastReceiver, locationfilter)

        // Seeds every flag before the first combined computation, so the first result reflects
        // real values and not unset ones.
        readInitialValues()
        updateCurrentStatus()
    }

    fun stopMonitoringSensorChanges() {
        // Both unregister calls share one try block; an IllegalArgumentException from a receiver
        // that is not registered is only logged.
        try {
            app.applicationContext.unregisterReceiver(bluetoothBroadcastReceiver)
            app.applicationContext.unregisterReceiver(locationBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.i("Trying to unregister locationBroadcastReceiver and/or bluetoothBroadcastReceiver: %s", e.localizedMessage)
        }
    }

    /**
     * Re-reads the permission and emits and recomputes only when it differs from the stored value.
     */
    fun checkLocationPermission() {
        val hasLocationPermission = isLocationPermissionGranted()
        if (_locationPermission.value != hasLocationPermission) {
            _locationPermission.value = hasLocationPermission
            updateCurrentStatus()
        }
    }

    fun checkBluetoothPermission() {
        val hasLocationPermission = isBluetoothPermissionGranted()
        if (_bluetoothPermission.value != hasLocationPermission) {
            _bluetoothPermission.value = hasLocationPermission
            updateCurrentStatus()
        }
    }

    /**
     * A null beacon always ends in failure, because the match below requires it to be non-null.
     */
    fun startBeaconScan(beacon: ScpBeacon?, listener: DiagnosticsBLEScannerListener) {
        if (!scannerIsActive) {
            beaconViewModel?.startScan()
            scannerIsActive = true

            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one. The callback runs 10000 ms later on that thread.
            Handler().postDelayed({
                beaconViewModel?.stopScan()
                scannerIsActive = false
                beaconViewModel?.updateBeacons()

                // Success needs a listed beacon with the same major and minor ids and a known MAC
                // address; a null list gives failure.
                val success: Boolean = beacons?.let { list ->
                    for (beaconInList in list) {
                        if (beacon != null &&
                                beacon.minorId == beaconInList.minorId &&
                                beacon.majorId == beaconInList.majorId &&
                                beaconInList.macAddress != null) {
                            return@let true
                        }
                    }
                    false
                } ?: false

                if (success) {
                    listener.onScannerFinishedWithSuccess()
                } else {
                    listener.onScannerFinishedWithFailure()
                }
            }, 10000)
        }
    }

    /**
     * Current value of the beacon list, or null when there is no beacon view model or no value
     * yet.
     */
    val beacons: ArrayList<ScpBeacon>?
        get() {
            beaconViewModel?.beacons?.let {
                return it.value
            } ?: return null
        }

    fun batteryOptimisationDisabled(): Boolean {
        return app.applicationContext.isIgnoringBatteryOptimizations()
    }

    /**
     * From API 23, any lock task mode other than NONE counts as pinned; API 21–22 use
     * isInLockTaskMode; older versions report false.
     */
    fun isAppPinned(activityManager: ActivityManager): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activityManager.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return activityManager.isInLockTaskMode
        }
        return false
    }

    private fun readInitialValues() {
        _bluetoothEnabled.value = isBluetoothEnabled()
        _bluetoothPermission.value = isBluetoothPermissionGranted()
        _locationEnabled.value = isLocationEnabled()
        _locationPermission.value = isLocationPermissionGranted()
        _myCarBeaconPaired.value = userHasPairedMyCarBeacon(beaconViewModel?.beacons?.value)
        _beaconBatteryStatus.value = batteryStatus(beaconViewModel?.beacons?.value)
        _beaconMacAddressStatus.value = beaconsAddressStatus(beaconViewModel?.beacons?.value)
        _tripCount.value = SmartDriveHelper.getUnsentTripCount(app.applicationContext)
    }

    /**
     * Builds a list in which each entry is true for a detected problem; which checks join the list
     * depends on configuration. For example, with beacons disabled and the MHub manager required,
     * only network and trip count remain, and one unsent trip makes the result false.
     */
    private fun updateCurrentStatus() {
        val allStatus = ArrayList<Boolean>()
        if (ConfigHelper.isBeaconsEnabled() && ConfigHelper.shouldRecordOnlyBeaconTrips()) {
            // The comparison with false means a null, not yet known value is not counted as a
            // problem.
            allStatus.add(_bluetoothEnabled.value == false)
            // The Bluetooth permission is counted only from Android 12, where BLUETOOTH_SCAN and
            // BLUETOOTH_CONNECT are runtime permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                allStatus.add(_bluetoothPermission.value == false)
            }
            allStatus.add(_beaconBatteryStatus.value == false)
            allStatus.add(_beaconMacAddressStatus.value == false)
            allStatus.add(_myCarBeaconPaired.value == false)
        }
        if (!ConfigHelper.isMHubManagerRequired()) {
            allStatus.add(_locationEnabled.value == false)
            allStatus.add(_locationPermission.value == false)
        }
        // Network is read live each time, not taken from networkConnectionStatus.
        allStatus.add(!isNetworkEnabled())
        // Any unsent trip marks the status as failing; a null count does not.
        allStatus.add(tripCount.value?.let { it > 0 } ?: false)

        // Each entry flags a problem; the status is fine only when none is flagged
        var result = true
        for (status in allStatus) {
            if (status) {
                result = false
                break
            }
        }

        // Emits only on change, so observers are not notified when the result repeats.
        if (_currentDiagnosticsStatus.value != result) {
            _currentDiagnosticsStatus.value = result
        }
    }

    private fun isBluetoothEnabled(): Boolean {
        // getDefaultAdapter returns null on devices without Bluetooth, which reports disabled.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    fun isNetworkEnabled(): Boolean {
        return RestClientUtils.isNetworkAvailable(app as Context)
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = app.applicationContext.getSystemService(
                Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * True as soon as any beacon is paired; a null or empty list gives false.
     */
    private fun userHasPairedMyCarBeacon(beacons: ArrayList<ScpBeacon>?): Boolean {
        beacons?.let {
            for (beacon in beacons) {
                if (beacon.paired) {
                    return true
                }
            }
        }
       return false
    }

    private fun batteryStatus(beacons: ArrayList<ScpBeacon>?): Boolean {
        beacons?.let {
            for (beacon in beacons) {
                // Here a beacon fails at 40 or below, but only if lastBatteryUpdate is positive.
                // For example, 30 with an update time fails, and 30 with 0 passes.
                if (beacon.batteryVoltage <= 40 && beacon.lastBatteryUpdate > 0) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * A null or empty list counts as all addresses known and returns true.
     */
    private fun beaconsAddressStatus(beacons: ArrayList<ScpBeacon>?): Boolean {
        beacons?.let {
            for (beacon in beacons) {
                if (beacon.macAddress == null) {
                    return false
                }
            }
        }
        return true
    }

    private fun isLocationPermissionGranted(): Boolean {
        var permission = Manifest.permission.ACCESS_FINE_LOCATION
        // From Android 10, background location is checked in place of fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION
        }
        return ContextCompat.checkSelfPermission(app.applicationContext, permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun isBluetoothPermissionGranted(): Boolean {
        // && binds tighter than ||, so below Android 12 this is always true, and from 12 both
        // permissions must be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(app.applicationContext, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(app.applicationContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }

    private val bluetoothBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // ERROR is the fallback for a missing extra; it and the transitional states fall
                // through with no update.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_OFF -> {
                        Timber.i("STATE_OFF")
                        _bluetoothEnabled.value = false
                        updateCurrentStatus()
                    }
                    BluetoothAdapter.STATE_ON -> {
                        Timber.i("STATE_ON")
                        _bluetoothEnabled.value = true
                        updateCurrentStatus()
                    }
                }
            }
        }
    }

    private val locationBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
                // Reads the current provider state live instead of using intent extras, and
                // updates only on change.
                val locationOn = isLocationEnabled()
                if (_locationEnabled.value != locationOn) {
                    _locationEnabled.value = locationOn
                    updateCurrentStatus()
                }
            }
        }
    }

    fun sendTrips() {
        // A null value means no send has run yet. The flag stays true until the
        // tripSendingFinished observer resets it, so repeated taps do not start parallel sends.
        if (_sendingInProgress.value == null || _sendingInProgress.value == false) {
            _sendingInProgress.value = true
            SmartDriveHelper.sendAllTrips(app.applicationContext)
        }
    }
}
