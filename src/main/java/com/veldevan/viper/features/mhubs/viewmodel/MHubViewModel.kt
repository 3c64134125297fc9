/*
 * Loads the stored mhub processes from the Room store into localMhubs, asks the scanner manager's
 * mhub manager for their state, and publishes the list through shared live data. The load also
 * picks a view mode from the count. On creation the view model obtains the scanner manager,
 * initialises the store, starts the first load and settles which mhub to reconnect. Loads and
 * refreshes run on the heavy background dispatcher and replace localMhubs under one mutex.
 * Fragment-close events are posted as single events.
 */
package com.veldevan.viper.features.mhubs.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.ibeacons.room.MHubProcessRoom
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.common.localMhubsChangedLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MHubViewModel(val app: Application) : BaseAndroidViewModel(app) {
    enum class Mode { SINGLE_MHUB_VIEW, LIST_MHUB_VIEW, EMPTY_MHUB_VIEW }

    var mhubEditFragmentClosed: SingleLiveEvent<Void> = SingleLiveEvent()
    var mhubInformationFragmentClosed: SingleLiveEvent<Void> = SingleLiveEvent()
    var onManualConnectionRequest: MutableLiveData<MHubProcess> = MutableLiveData()
    /**
     * Only changeMHubViewMode sets this, so it stays SINGLE_MHUB_VIEW until the first load
     * finishes or when there is no manager.
     */
    var mode: Mode = Mode.SINGLE_MHUB_VIEW
    var localMhubs: ArrayList<MHubProcess> = ArrayList()

    private var scpBluetoothScannerManager: SCPBluetoothScannerManager? = null
    private val mhubsMutex = Mutex()

    init {
        // The manager and the store are set up before the two launches below, since both read
        // them.
        scpBluetoothScannerManager = SCPBluetoothScannerManager.retrieveInstance()
        MHubProcessRoom.init(app)
        retrieveHistoricalMhubs()
        reconnectMhubs()
    }

    fun retrieveHistoricalMhubs() {
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                // With no manager, no list is loaded and the mode is left as it is.
                val manager = scpBluetoothScannerManager ?: return@withContext
                mhubsMutex.withLock {
                    // A fresh ArrayList replaces the reference instead of mutating the old one,
                    // and postValue lets the background thread publish it.
                    localMhubs = ArrayList(MHubProcessRoom.getAll())
                    manager.mhubManager.requestLocalMHubProcessesStateUpdate(localMhubs)
                    localMhubsChangedLiveData.postValue(localMhubs)
                    changeMHubViewMode(localMhubs)
                }
            }
        }
    }

    /**
     * Works like retrieveHistoricalMhubs but leaves mode untouched.
     */
    fun requestMHubsStateUpdate() {
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                mhubsMutex.withLock {
                    scpBluetoothScannerManager?.let {
                        localMhubs = ArrayList(MHubProcessRoom.getAll())
                        it.mhubManager.requestLocalMHubProcessesStateUpdate(localMhubs)
                        localMhubsChangedLiveData.postValue(localMhubs)
                    }
                }
            }
        }
    }

    /**
     * If there is more than one mhub connected, keeps the most recently scanned one,
     * marks the others as disconnected and requests a manual connection to it.
     */
    private fun reconnectMhubs() {
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                val bluetoothConnectedMhubs =
                    MHubProcessRoom.getAll().filter { it.bluetoothConnected && it.socketConnected }
                var mhubProcessToConnect: MHubProcess? = null
                // With zero or one flagged mhub nothing changes, and no manual connection request
                // is posted.
                when (bluetoothConnectedMhubs.size) {
                    0 -> return@withContext
                    1 -> return@withContext
                    else -> {
                        // Keeps the largest lastTimeScanned, and the strict comparison keeps the
                        // earlier entry on ties. For scans at 10, 30 and 20, the one at 30 wins.
                        bluetoothConnectedMhubs.forEachIndexed { index, mHubProcess ->
                            mhubProcessToConnect = if (index == 0) mHubProcess
                            else {
                                val latest = mhubProcessToConnect ?: mHubProcess
                                if (mHubProcess.lastTimeScanned > latest.lastTimeScanned) mHubProcess
                                else latest
                            }
                        }
                        mhubProcessToConnect?.let { toConnect ->
                            bluetoothConnectedMhubs.forEach {
                                // Entries are matched by peripheralAddress, so any other entry
                                // sharing the kept one's address keeps its flags.
                                if (it.peripheralAddress != toConnect.peripheralAddress) {
                                    it.bluetoothConnected = false
                                    it.socketConnected = false
                                    MHubProcessRoom.storeOrUpdate(it)
                                }
                            }
                        }
                    }
                }
                // Reached only when two or more mhubs were flagged.
                onManualConnectionRequest.postValue(mhubProcessToConnect)
            }
        }
    }

    fun onMhubInformationFragmentBackButtonClicked() = mhubInformationFragmentClosed.postCall()

    fun onMhubEditFragmentClosed() = mhubEditFragmentClosed.postCall()

    fun isMHubConnected() =
        scpBluetoothScannerManager?.let {
            // Returns true when the manager reports any local mhub's address as already connected.
            // It returns false for an empty list or a missing manager.
            localMhubs.any { mhub ->
                it.isDeviceConnectedAlready(mhub.peripheralAddress)
            }
        } ?: false

    /**
     * Returns false when the manager, mhub manager or socket manager is null.
     */
    fun isSocketOpen() =
        scpBluetoothScannerManager?.mhubManager?.socketManager?.isConnected ?: false

    /**
     * The parameter shadows the field of the same name. Its size alone picks the mode: 0 gives
     * empty, 1 gives single, and more gives list.
     */
    private fun changeMHubViewMode(localMhubs: ArrayList<MHubProcess>) {
        mode = when (localMhubs.size) {
            0 -> Mode.EMPTY_MHUB_VIEW
            1 -> Mode.SINGLE_MHUB_VIEW
            else -> Mode.LIST_MHUB_VIEW
        }
    }
}
