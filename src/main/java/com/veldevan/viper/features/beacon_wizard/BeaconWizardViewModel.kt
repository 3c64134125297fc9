/*
 * Supplies the beacon wizard's vehicle list and manages beacon tracking for it.
 * startTrackingBeacons runs a quick scan, binds the scanner service and starts a loop that
 * rebuilds the list every 20 seconds; stopTrackingBeacons cancels the loop and unbinds. While
 * bound, the service connection switches the service to the fast auto-connection period, and back
 * to the normal one on disconnect. Every list item pairs an insured vehicle with a generated
 * beacon.
 */
package com.veldevan.viper.features.beacon_wizard

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerService
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.utils.isBluetoothEnabled

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class BeaconWizardViewModel : AbsViewModel() {

    companion object {

        const val AUTO_CONNECTION_PERIOD_FAST = 30L
        const val AUTO_CONNECTION_PERIOD_NORMAL = 45L
    }

    private var scpBluetoothScannerService: SCPBluetoothScannerService? = null
    private var isScannerServiceBound = false

    private val _vehicleItems = MutableLiveData<List<VehicleItem>>()
    val vehicleItems: LiveData<List<VehicleItem>> = _vehicleItems

    /**
     * Created without a Looper argument, so it posts to the thread that creates the view model.
     */
    private val handler = Handler()
    /**
     * Reloads the list and then reposts itself, giving a refresh every 20 seconds until
     * stopTrackingBeacons removes it.
     */
    private val checkBeaconConnectionStatesRunnable = object : Runnable {
        override fun run() {
            loadData()
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(20))
        }
    }

    fun loadData() {
        val items = ArrayList<VehicleItem>()

        val scpBluetoothScannerManager =
            SCPBluetoothScannerManager.retrieveInstance()
        val sBeaconManager = scpBluetoothScannerManager?.sBeaconManager
        val allBeacons: List<ScpBeacon> =
            (if (scpBluetoothScannerManager == null || sBeaconManager == null) null else sBeaconManager.allSBeacons())
                ?: emptyList()

        // Placeholder beacons are attached to every insured vehicle
        PortalApiClient.getInstance().insuredVehiclesList.forEachIndexed { index, vehicle ->
            val beacons = ScpBeacon()
            beacons.name = "My Beacon 1"
            beacons.UUId = "UUId"
            // Ids come from the list position: the vehicle at index 0 gets majorId 1, minorId 10
            // and MAC text 10:13:14:15:16:17.
            beacons.majorId = index+1
            beacons.minorId = beacons.majorId * 10
            beacons.macAddress = "${beacons.minorId}:13:14:15:16:17"
            beacons.paired = true
            items.add(VehicleItem(vehicle, beacons))
        }

        // postValue lets loadData run off the main thread; observers receive the new list later on
        // the main thread.
        _vehicleItems.postValue(items)
    }

    fun startTrackingBeacons(activity: Activity) {
        // With Bluetooth off nothing is bound or posted, so a later stop call only removes
        // callbacks.
        if (isBluetoothEnabled()) {
            doQuickScan()

            //bind to SCPBluetoothScannerService
            activity.bindService(
                Intent(
                    activity.applicationContext,
                    SCPBluetoothScannerService::class.java
                )
                , scpBluetoothScannerServiceConnection
                , Context.BIND_AUTO_CREATE
            )
            isScannerServiceBound = true
            // Posted at once, so the first reload runs on the next loop pass rather than 20
            // seconds later.
            handler.post(checkBeaconConnectionStatesRunnable)
        }
    }

    fun stopTrackingBeacons(activity: Activity) {
        handler.removeCallbacks(checkBeaconConnectionStatesRunnable)
        // The flag is cleared before unbinding, so a second stop call does not unbind again.
        if (isScannerServiceBound) {
            isScannerServiceBound = false
            activity.unbindService(scpBluetoothScannerServiceConnection)
        }
    }

    private fun doQuickScan() {
        SCPBluetoothScannerManager.retrieveInstance()?.startQuickScan()
    }

    private var scpBluetoothScannerServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast assumes the binder is the service's LocalBinder.
            scpBluetoothScannerService = (service as SCPBluetoothScannerService.LocalBinder).getServiceInstance()
            scpBluetoothScannerService?.restartAutoConnectionWithCustomPeriod(AUTO_CONNECTION_PERIOD_FAST)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            scpBluetoothScannerService?.restartAutoConnectionWithCustomPeriod(AUTO_CONNECTION_PERIOD_NORMAL)
            scpBluetoothScannerService = null
        }
    }

    fun isBeaconConnected(beacon: ScpBeacon): Boolean {
        // Returns false when the scanner manager or its beacon manager is missing.
        return SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager?.isSBeaconConnected(beacon) ?: false
    }

    override fun hasJobInProgress(): Boolean {
        return false
    }
}
