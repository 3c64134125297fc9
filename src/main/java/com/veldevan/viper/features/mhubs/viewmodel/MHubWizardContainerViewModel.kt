/*
 * Runs an mhub setup wizard. It starts a Bluetooth scan, waits a fixed time, and then picks the
 * next wizard screen from how many mhubs were found. Screen changes, connect requests and scan
 * results are published through LiveData. It shares scannedMHubs, localMHubs (loaded from the Room
 * store) and selectedMHub across its methods. openScanningView loads stored mhubs in the
 * background and starts the scan, and the skip and back paths reset that state and pause the
 * scanner.
 */
package com.veldevan.viper.features.mhubs.viewmodel

import android.app.Application
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.ibeacons.room.MHubProcessRoom
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R
import com.veldevan.viper.features.mhubs.onMhubWizardOkButtonClicked
import com.veldevan.viper.features.mhubs.onMhubWizardSkipSettupButtonClicked
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MHubWizardContainerViewModel(val app: Application) : BaseAndroidViewModel(app) {

    /**
     * Screens pushed into wizardView; clear() sets UNKNOWN when the wizard is left.
     */
    enum class View {
        SCANNING,
        CONNECTION_STATES,
        CONNECTING_MULTIPLE,
        SUCCESS,
        UNKNOWN
    }

    val skipButtonClicked = SingleLiveEvent<Void>()
    val connectClicked = MutableLiveData<MHubProcess>()
    val wizardView = MutableLiveData<View>()
    val onScanResults = MutableLiveData<ArrayList<MHubProcess>>()

    /**
     * Set by the single-result path and by manual connects, refreshed from storage by
     * updateSelectedMHub, and nulled by clear().
     */
    var selectedMHub: MHubProcess? = null

    internal val scannedMHubs = arrayListOf<MHubProcess>()
    /**
     * Filled in the background by getLatestLocalMHubs; isValidMHub treats an mhub with no matching
     * entry here as valid.
     */
    internal val localMHubs = arrayListOf<MHubProcess>()
    private var scpBluetoothScannerManager: SCPBluetoothScannerManager? = null

    init {
        scpBluetoothScannerManager = SCPBluetoothScannerManager.retrieveInstance()
        MHubProcessRoom.init(app)
    }

    fun retryConnection() {
        updateSelectedMHub()
    }

    /**
     * postValue lets this be called from any thread, and the value is delivered on the main
     * thread.
     */
    fun onManualConnect(mhub: MHubProcess) {
        selectedMHub = mhub
        this.connectClicked.postValue(mhub)
    }

    fun openScanningView() {
        getLatestLocalMHubs()
        // Assigning value directly requires the main thread.
        this.wizardView.value = View.SCANNING
        startScanning()
    }

    fun openConnectionStatesView() {
        // The no-argument Handler posts to the calling thread's Looper after 500 ms.
        Handler().postDelayed(
            {
                this.wizardView.value = View.CONNECTION_STATES
            }, 500
        )
    }

    fun onConnectionSuccessful() {
        Handler().postDelayed(
            {
                this.wizardView.value = View.SUCCESS
            }, 7000
        )
    }

    fun onSkipButtonClicked() {
        onMhubWizardSkipSettupButtonClicked.postCall()
        skipButtonClicked.postCall()
        clear()
        stopScanning()
    }

    fun onOkButtonClicked() {
        // Reuses the full skip path (events, reset, pausing the scanner) and then also posts the
        // OK event.
        onSkipButtonClicked()
        onMhubWizardOkButtonClicked.postCall()
    }

    fun onBackButtonClicked() {
        onMhubWizardSkipSettupButtonClicked.postCall()
        clear()
        stopScanning()
    }

    fun getScanResults() {
        onScanResults.postValue(scannedMHubs)
    }

    fun getMhubByPosition(position: Int): MHubProcess {
        // Indexes scannedMHubs directly, so a position outside the current list throws.
        return scannedMHubs[position]
    }

    fun requestMHubsStateUpdate() {
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                // With no scanner manager, no state update is requested.
                val mhubManager = scpBluetoothScannerManager?.mhubManager ?: return@withContext
                mhubManager.requestLocalMHubProcessesStateUpdate(ArrayList(MHubProcessRoom.getAll()))
            }
        }
    }

    private fun waitForScanningResults() {
        scpBluetoothScannerManager?.let {
            scannedMHubs.addAll(it.mhubManager.updatedMhubProcesses)
            // If the manager already reports mhubs, results are read after 5 s; otherwise the
            // wizard waits 9 s.
            val delay = if (scannedMHubs.size > 0) 5000L else 9000L
            Handler().postDelayed(
                {
                    // Replaces the early snapshot with the manager's latest list. A count of 1
                    // starts the single-mhub flow, 0 shows a warning and leaves the wizard, and 2
                    // or more shows the multiple view.
                    scannedMHubs.clear()
                    scannedMHubs.addAll(it.mhubManager.updatedMhubProcesses)
                    when (scannedMHubs.size) {
                        1 -> onSingleScanResultFound()
                        0 -> {
                            Toasty.warning(
                                app,
                                app.getString(R.string.mhub_no_device_found_nearby)
                            ).show()
                            onSkipButtonClicked()
                        }
                        else -> this.wizardView.value = View.CONNECTING_MULTIPLE
                    }
                    // Scanning is paused on every branch, even though the 0 branch already paused
                    // it through onSkipButtonClicked.
                    stopScanning()
                }, delay
            )
        }
    }

    internal fun onSingleScanResultFound() {
        this.selectedMHub = scannedMHubs.first()
        this.selectedMHub?.let {
            if (isValidMHub(it)) {
                this.wizardView.value = View.CONNECTION_STATES
                // Shows the connection screen first, then connects 1 s later.
                Handler().postDelayed(
                    {
                        onManualConnect(it)
                    }, 1000
                )
            } else {
                onSkipButtonClicked()
            }
        }
    }

    // An mhub is valid unless a stored mhub with the same address is already connected
    private fun isValidMHub(mhub: MHubProcess): Boolean {
        // A stored mhub with the same address and bluetoothConnected true gives false; a stored
        // one not connected, or no match at all, gives true.
        return localMHubs.firstOrNull { it.peripheralAddress == mhub.peripheralAddress }?.let { !it.bluetoothConnected } ?: true
    }

    private fun getLatestLocalMHubs() {
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                val storedMHubs = MHubProcessRoom.getAll()
                localMHubs.clear()
                localMHubs.addAll(storedMHubs)
            }
        }
    }

    private fun startScanning() {
        scpBluetoothScannerManager?.start()
        waitForScanningResults()
    }

    internal fun stopScanning() {
        scpBluetoothScannerManager?.pause()

    }

    private fun clear() {
        wizardView.value = View.UNKNOWN
        selectedMHub = null
        scannedMHubs.clear()
    }

    private fun updateSelectedMHub() {
        viewModelScope.launch {
            // Without a selection, nothing is refreshed or connected.
            val currentMHub = selectedMHub ?: return@launch
            withContext(dispatcherProvider.backgroundHeavy) {
                val updatedMHub = MHubProcessRoom.getAll().firstOrNull {
                    it.peripheralAddress == currentMHub.peripheralAddress
                }
                // Keeps the current selection when storage has no record for its address or when
                // the selection was cleared during the lookup.
                if (updatedMHub != null && selectedMHub != null) {
                    selectedMHub = updatedMHub
                }
            }
            // Runs after the background lookup and reconnects with the refreshed record, or the
            // original one if no newer record was found.
            selectedMHub?.let { onManualConnect(it) }
        }
    }
}
