/*
 * Runs the beacon management screen. It forces beacon scanning, republishes recently seen beacons
 * as LiveData, and pairs, unpairs or updates beacons through the portal API and the local beacon
 * managers. The pair and unpair calls show the loader, wait for the portal, hide the loader and
 * then publish either a success or a failure for the same beacon. getContent starts the forced
 * scan and onCleared releases it. updateBeaconScanResults overwrites the scpBeaconManager beacon
 * list, and the pairing logic reads that same list.
 */
package com.veldevan.viper.features.mbeacons.viewmodel

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldevan.common.models.AccessoryBeacon
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.ibeacons.BLEBeaconManager
import com.veldevan.ibeacons.BeaconListener
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.model.UserActivity
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.viper.R
import com.veldevan.viper.features.mbeacons.BeaconsHelper
import com.veldevan.viper.repository.data.vehicle.VehicleRepository
import com.veldevan.viper.utils.SmartDriveHelper

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.launch

import timber.log.Timber

class BeaconsViewModel(val app: Application) : AndroidViewModel(app) {

    companion object {
        /**
         * This is the freshness window in milliseconds, and the comparison is strict. A beacon
         * last updated 4,999 ms ago is kept, while one updated 5,000 ms ago is dropped.
         */
        const val UPDATE_EVERY_FIVE_SECONDS = 5000L
    }

    private val scpBeaconManager: SCPBeaconManager = SCPBeaconManager.getInstance(app)
    private val scpBluetoothScannerManager = SCPBluetoothScannerManager.retrieveInstance()
    private val bleBeaconManager: BLEBeaconManager = BLEBeaconManager.getInstance(app.applicationContext)
    private val vehicleRepository: VehicleRepository = VehicleRepository()

    var chosenBeacon: ScpBeacon? = null

    private val _beacons: MutableLiveData<ArrayList<ScpBeacon>> = MutableLiveData()
    private val _updateSBeaconTripState: MutableLiveData<ArrayList<ScpBeacon>> = MutableLiveData()
    private val _successfullyUnpairedBeacon: MutableLiveData<ScpBeacon> = MutableLiveData()
    private val _failedToUnpairBeacon: MutableLiveData<ScpBeacon> = MutableLiveData()
    private val _successfullyPairedBeacon: MutableLiveData<ScpBeacon> = MutableLiveData()
    private val _failedToPairBeacon: MutableLiveData<ScpBeacon> = MutableLiveData()
    private val _successfullyUpdatedBeacon: MutableLiveData<ScpBeacon> = MutableLiveData()
    private val _failedToUpdateBeacon: MutableLiveData<ScpBeacon> = MutableLiveData()
    /**
     * These events carry no payload. Observers only react to the call, and SingleLiveEvent
     * delivers each call once.
     */
    private val _showLoader = SingleLiveEvent<Void?>()
    private val _hideLoader = SingleLiveEvent<Void?>()

    val beacons: LiveData<ArrayList<ScpBeacon>>
        get() = _beacons

    val updateSBeaconTripState: LiveData<ArrayList<ScpBeacon>>
        get() = _updateSBeaconTripState

    val successfullyUnpairedBeacon: LiveData<ScpBeacon>
        get() = _successfullyUnpairedBeacon

    val failedToUnpairBeacon: LiveData<ScpBeacon>
        get() = _failedToUnpairBeacon

    val successfullyPairedBeacon: LiveData<ScpBeacon>
        get() = _successfullyPairedBeacon

    val failedToPairBeacon: LiveData<ScpBeacon>
        get() = _failedToPairBeacon

    val successfullyUpdatedBeacon: LiveData<ScpBeacon>
        get() = _successfullyUpdatedBeacon

    val failedToUpdateBeacon: LiveData<ScpBeacon>
        get() = _failedToUpdateBeacon

    val showLoader: LiveData<Void?>
        get() = _showLoader

    val hideLoader: LiveData<Void?>
        get() = _hideLoader

    /**
     * Loading and scanning run in one coroutine, so the forced scan starts only after
     * loadInstalledBeacons returns. The loader shown here is hidden by the next
     * updateBeaconScanResults.
     */
    fun getContent() {
        _showLoader.postCall()
        viewModelScope.launch {
            BeaconsHelper.loadInstalledBeacons()
            startScan()
        }
    }

    fun updateBeaconScanResults() {
        val currentTime = System.currentTimeMillis()
        // Keep only the beacons seen within the last five seconds
        val beaconsFound =
            SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager?.allSBeacons()
                ?.filter { (currentTime - it.lastTimeUpdated) < UPDATE_EVERY_FIVE_SECONDS } ?: emptyList()
        viewModelScope.launch {
            // The shared list is replaced, not merged, so beacons that are out of date since the
            // last pass disappear from the screen.
            scpBeaconManager.beacons.clear()
            scpBeaconManager.beacons.addAll(beaconsFound)
            _hideLoader.postCall()
            // Copying into a new ArrayList gives observers a fresh instance each time instead of
            // the manager's live list.
            _beacons.postValue(ArrayList(scpBeaconManager.getAllBeacons()))
        }
    }


    fun startScan() {
        SmartDriveHelper.forceScanningBeacons()
    }

    fun stopScan() {
        SmartDriveHelper.releaseScanningBeacons()
    }

    fun updateBeacons() {
        _beacons.postValue(ArrayList(scpBeaconManager.getAllBeacons()))
    }

    /**
     * Activation happens only when the beacon is an SBeacon, the scanner manager exists and at
     * least one device is waiting to be connected. Otherwise the call does nothing and publishes
     * no result.
     */
    fun connectSBeacon(beacon: ScpBeacon) {
        if (beacon.isSBeacon) {
            scpBluetoothScannerManager?.let {
                if (it.sBeaconManager.devicesWaitingToBeConnected.isNotEmpty()) {
                    it.sBeaconManager.activateBeacon(beacon)
                }
            }
        }
    }

    fun onPairBeacon(beacon: ScpBeacon, useAsMyCar: Boolean) {
        viewModelScope.launch {
            _showLoader.postCall()
            // A null subscription id throws here, inside the coroutine.
            val subscriptionId = vehicleRepository.getSubscriptionId()!!

            val hasMyCarBeacon = scpBeaconManager.allBeacons.any { it.paired && it.isMyCar }
            // The old car beacon is replaced only when a paired my-car beacon exists and the
            // caller asked for my-car use. Every other combination pairs directly.
            if (!hasMyCarBeacon || !useAsMyCar) {
                pairBeacon(beacon)
                return@launch
            } else {
                val myCarBeacon = scpBeaconManager.allBeacons.firstOrNull { it.paired && it.isMyCar }
                    ?: return@launch

                // The local unpair follows only a successful portal unlink, but pairing continues
                // even if the unlink failed.
                val response = PortalApi.unlinkAccessoryBeacon(subscriptionId)
                if (response.isSuccessful) {
                    scpBeaconManager.unpairAccessoryBeacon(myCarBeacon)
                }
                pairBeacon(beacon)
            }

        }
    }

    fun pairBeacon(beacon: ScpBeacon) {
        viewModelScope.launch {
            _showLoader.postCall()

            val subscriptionId = vehicleRepository.getSubscriptionId()!!
            val macAddress = beacon.macAddress
            val response = PortalApi.linkAccessoryBeacon(
                subscriptionId = subscriptionId,
                beacon = AccessoryBeacon(macAddress)
            )
            // viewModelScope runs on the main dispatcher, so call() and the direct value
            // assignments below are made on the main thread.
            _hideLoader.call()
            Timber.i("Pairing beacon: " + response.isSuccessful)
            if (response.isSuccessful) {
                // The local pairing record is written only after the portal confirms the link.
                scpBeaconManager.pairAccessoryBeacon(beacon, subscriptionId, beacon.subscriptionUnitSerialNumber)
                _successfullyPairedBeacon.value = beacon
            } else {
                app.applicationContext?.let {
                    Toasty.error(it, R.string.mbeacons_failed_to_pair_error, Toast.LENGTH_SHORT).show()
                }
                _failedToPairBeacon.value = beacon
            }
        }
    }

    fun unpairBeacon(beacon: ScpBeacon) {
        viewModelScope.launch {
            _showLoader.call()
            val subscriptionId = vehicleRepository.getSubscriptionId()!!

            // The Bluetooth link is dropped before the portal request, so it stays disconnected
            // even when the unlink fails.
            if (beacon.isSBeacon) {
                scpBluetoothScannerManager?.sBeaconManager?.disconnectFromBeacon(beacon)
            }
            val response = PortalApi.unlinkAccessoryBeacon(subscriptionId)
            _hideLoader.postCall()
            Timber.i("Unpairing beacon: " + response.isSuccessful)
            if (response.isSuccessful) {
                scpBeaconManager.unpairAccessoryBeacon(beacon)
                _successfullyUnpairedBeacon.value = beacon
            } else {
                _failedToUnpairBeacon.value = beacon
            }
        }
    }

    fun updateBeacon(beacon: ScpBeacon, activities: List<UserActivity>) {
        // No loader is shown here. The listener's callback decides whether the success or the
        // failure event carries the beacon.
        bleBeaconManager.updateBeacon(beacon, activities, object : BeaconListener {
            override fun onSuccess() {
                _hideLoader.postCall()
                _successfullyUpdatedBeacon.value = beacon
            }

            override fun onFailure(errorMessage: String) {
                _hideLoader.postCall()
                _failedToUpdateBeacon.value = beacon
            }
        })
    }

    /**
     * The connection LiveData from the scanner's sBeaconManager is used when both objects exist;
     * otherwise the manager's in-car status is used.
     */
    fun getInVehicleStatus(): LiveData<Boolean> =
        scpBluetoothScannerManager?.sBeaconManager?.myCarBeaconIsConnected ?: scpBeaconManager.liveInCarStatus

    fun getLogs(): LiveData<String> = scpBeaconManager.scanLogging

    /**
     * This pairs with startScan, so forced scanning is released when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        stopScan()
    }
}
