package com.veldevan.viper.features.device_installation.viewmodel

import android.app.Application
import android.os.CountDownTimer
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldevan.common.models.AccessoryBeacon
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.ibeacons.BLEBeaconManager
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.viper.features.device_installation.ui.misc.BeaconView
import kotlinx.coroutines.launch
import timber.log.Timber

class DeviceInstallationViewModel(val app: Application) :
    AndroidViewModel(app) {

    var licensePlate: String? = null
    enum class ViewMode{
        SCANNING,
        PAIRING,
        DEFAULT
    }
    var subscriptionUnitSerialNumber: String? = null

    val smartDrivePermissionsGranted: MutableLiveData<Boolean> = MutableLiveData(false)
    // When greater than zero, only the beacons of this subscription are loaded;
    // otherwise the beacons of all insured vehicles are loaded.
    var subscriptionId: Int = -1

    private val dispatchedBeacons: ArrayList<AccessoryBeacon> = arrayListOf()
    private var beaconViews = ArrayList<BeaconView>()

    var onBeaconPairedSuccessfully: SingleLiveEvent<Void> = SingleLiveEvent()
    var onBeaconPairingFailed: SingleLiveEvent<Void> = SingleLiveEvent()

    private val SCANNING_TIME_MILLIS: Long = 10_000 // 10 seconds
    private val scpBeaconManager = SCPBeaconManager.getInstance(app)
    private val bleBeaconManager = BLEBeaconManager.getInstance(app.applicationContext)
    /**
     * This fires once after SCANNING_TIME_MILLIS. Ticks are ignored, and the scan results are read
     * only in onFinish.
     */
    private val beaconScanningTimer = object : CountDownTimer(SCANNING_TIME_MILLIS, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            onBeaconScanningFinished()
        }
    }

    private val _beaconsContent =
        MutableLiveData<ArrayList<BeaconView>>()
    val beacons: LiveData<ArrayList<BeaconView>> = _beaconsContent

    var viewMode = ViewMode.DEFAULT

    /**
     * 1. Gets the insured registered vehicles, or uses the current subscription if one is set.
     * 2. For each of them, call the api to make a request to get all available SCPBeacons that are
     *    not yet installed.
     * 3. At the end of step 2, set the information of the vehicle (license plate and unit serial
     *    number) on each SCPBeacon returned.
     * 4. Start scanning for beacons.
     */
    fun loadContent() {
        viewModelScope.launch {
            dispatchedBeacons.clear()
            // The dispatched list is cleared and refilled before scanning starts, because the
            // scan's finish handler matches against it. A reload does not accumulate duplicates.
            dispatchedBeacons.addAll(getBeaconsThatAreNotInstalled())
            startBeaconScanning()
        }
    }

    fun onBeaconPair(beaconView: BeaconView) {
        // Pairing is ignored while another pairing is in progress; pairBeacon resets the mode to
        // DEFAULT once the api answers, whether it succeeded or not.
        if (viewMode == ViewMode.SCANNING || viewMode == ViewMode.DEFAULT) {
            viewMode = ViewMode.PAIRING
            val position = beaconViews.indexOf(beaconView)
            beaconViews[position].viewState = BeaconView.ViewMode.LOADING

            /**
             * The list is posted again so that its observers are notified of the ViewMode change.
             */
            _beaconsContent.postValue(beaconViews)

            pairBeacon(position)
        }
    }

    private suspend fun getBeaconsThatAreNotInstalled(): ArrayList<AccessoryBeacon> {
        val list = ArrayList<AccessoryBeacon>()

        if (subscriptionId > 0) {
            // Only this branch uses the licensePlate and serial number fields; the loop below
            // takes them from each insured vehicle.
            list.addAll(getBeaconsThatAreNotInstalled(subscriptionId, subscriptionUnitSerialNumber, licensePlate))
        } else {
            val insuredVehicles = PortalApi.insuredVehicles

            for (iv in insuredVehicles) {
                val subscriptionId = iv.policyVehicleUnitId
                val subscriptionUnitSerialNumber = iv.unitSerialNumber
                val licensePlate = iv.vehicle.licensePlate

                list.addAll(getBeaconsThatAreNotInstalled(subscriptionId, subscriptionUnitSerialNumber, licensePlate))
            }
        }

        return list
    }

    private suspend fun getBeaconsThatAreNotInstalled(
        subscriptionId: Int,
        unitSerialNumber: String?,
        licensePlate: String?
    ): List<AccessoryBeacon> {
        val installedBeacon = PortalApi
            .getAccessoryBeacon(subscriptionId)
            .result as AccessoryBeacon?

        val availableBeacons = PortalApi
            .getAvailableAccessoryBeacons(subscriptionId)
            .result as List<AccessoryBeacon>?

        // 2. Constructs a list of beacons that are not paired to the subscription,
        //    so that the user can choose which one to pair.
        //    It also sets the subscription and license plate information.
        return availableBeacons
            ?.filter { availableBeacon ->
                !(installedBeacon?.uuid.equals(availableBeacon.uuid, true) &&
                        installedBeacon?.majorId == availableBeacon.majorId &&
                        installedBeacon.minorId == availableBeacon.minorId)
            }
            ?.apply {
                // This mutates the returned beacons in place so each one carries its vehicle's
                // serial number and plate for later matching.
                for (b in this) {
                    b.subscriptionUnitSerialNumber = unitSerialNumber
                    b.licensePlate = licensePlate
                }
            } ?: listOf()
    }

    private fun pairBeacon(positionOfBeaconToBePaired: Int) {
        viewModelScope.launch {
            val beaconView = beaconViews[positionOfBeaconToBePaired]
            val subscriptionId = beaconView.subscriptionId
            val linkAccessoryBeaconResult = PortalApi
                .linkAccessoryBeacon(subscriptionId, AccessoryBeacon(beaconView.beacon.macAddress))

            Timber.i("Pairing beacon: ${linkAccessoryBeaconResult.isSuccessful}")

            viewMode = ViewMode.DEFAULT
            // Every view is reset first, so after a success only the paired beacon shows PAIRED.
            for (b in beaconViews) {
                b.viewState = BeaconView.ViewMode.NONE
            }

            if (linkAccessoryBeaconResult.isSuccessful) {
                // The beacon is paired locally only after the server accepted the link.
                scpBeaconManager.pairAccessoryBeacon(
                    beaconView.beacon,
                    beaconView.subscriptionId,
                    beaconView.subscriptionUnitSerialNumber
                )

                beaconView.viewState = BeaconView.ViewMode.PAIRED
                onBeaconPairedSuccessfully.postCall()
            } else {
                // The server message is preferred, with a fallback to the text mapped from the
                // error code.
                val error = linkAccessoryBeaconResult.errorMessage
                    ?: ServiceError.getErrorText(app, linkAccessoryBeaconResult.errorCode)
                Toast.makeText(app, error, Toast.LENGTH_LONG).show()
                onBeaconPairingFailed.postCall()
            }
        }
    }

    private fun onBeaconScanningFinished() {
        val now = System.currentTimeMillis()
        val scpBM = SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager
        // Only beacons updated within the last SCANNING_TIME_MILLIS count, so ones left over from
        // earlier scans are dropped; with a 10 000 ms window, a beacon last updated 12 000 ms ago
        // is excluded.
        val beacons = scpBM?.allSBeacons()
            ?.filter {
                (now - it.lastTimeUpdated) < SCANNING_TIME_MILLIS
            } ?: listOf()

        stopBeaconScanning()

        // Matches the scanned beacons with the dispatched beacons (returned by the api)
        // to build a list of views to display in the UI
        scpBeaconManager.beacons.clear()
        scpBeaconManager.beacons.addAll(beacons)

        val beaconList = ArrayList<BeaconView>()
        for (b in beacons) {
            // A match needs equal minor and major ids plus a case-insensitive UUID match. Scanned
            // beacons with no dispatched match are never shown, and the first match wins if
            // several dispatched beacons share the same ids.
            val correspondingDispatchBeacon = dispatchedBeacons.firstOrNull { d ->
                b.minorId == d.minorId
                        && b.UUId.equals(d.uuid, true)
                        && b.majorId == d.majorId
            }

            // if corresp. dispatch beacon is present, display its license place and vehicle id
            // to prevent installation on the wrong vehicle.
            if (correspondingDispatchBeacon != null) {
                beaconList.add(
                    BeaconView(
                        b,
                        correspondingDispatchBeacon.subscriptionId,
                        correspondingDispatchBeacon.subscriptionUnitSerialNumber,
                        correspondingDispatchBeacon.licensePlate
                    )
                )

            }
        }
        beaconViews.clear()
        beaconViews.addAll(beaconList)
        // The same list instance is posted each time, so observers receive the mutated
        // beaconViews.
        _beaconsContent.postValue(beaconViews)
    }

    private fun startBeaconScanning() {
        if (viewMode != ViewMode.PAIRING) viewMode = ViewMode.SCANNING
        beaconScanningTimer.start()
        bleBeaconManager.startScan()
    }

    private fun stopBeaconScanning() {
        // Cancelling the timer keeps onFinish from running after an early stop or after the view
        // model is cleared.
        beaconScanningTimer.cancel()
        bleBeaconManager.stopScan()
        if (viewMode == ViewMode.SCANNING) {
            viewMode = ViewMode.DEFAULT
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopBeaconScanning()
    }
}
