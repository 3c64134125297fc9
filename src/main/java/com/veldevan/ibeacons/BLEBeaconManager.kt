/*
 * Process-wide singleton that starts and stops the scanning loop held by
 * SCPBluetoothScannerManager, and saves a beacon together with the user activities it belongs to.
 * The scan calls do nothing when the scanner manager has not been created. logout clears the
 * SBeacon links first, then the stored beacons and activities through SCPBeaconManager.
 */
package com.veldevan.ibeacons

import android.content.Context

import com.veldevan.ibeacons.db.IBDatabaseHelper
import com.veldevan.ibeacons.model.ActivityBeacon
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.model.UserActivity
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager

import java.sql.SQLException

import timber.log.Timber

/**
 * Beacon scanning on request and beacon edits for the app's screens.
 */
class BLEBeaconManager private constructor(private val context: Context) {

    companion object {
        private var instance: BLEBeaconManager? = null

        /**
         * The application context is kept so that the singleton does not hold an activity. The
         * context of the first caller is the one kept.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): BLEBeaconManager =
            instance ?: BLEBeaconManager(context.applicationContext ?: context).also { instance = it }

        /** Drops the SBeacon links and everything stored about beacons. */
        @JvmStatic
        fun logout(context: Context) {
            SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager?.logout()
            SCPBeaconManager.getInstance(context).clearLocalData()
        }
    }

    /** Keeps the scanner scanning until stopScan. */
    fun startScan() {
        SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager?.start()
    }

    fun stopScan() {
        SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager?.stop()
    }

    /** Saves the beacon and makes activities its activities. */
    fun updateBeacon(beacon: ScpBeacon, activities: List<UserActivity?>, listener: BeaconListener) {
        val db = IBDatabaseHelper.getHelper(context)
        try {
            db.insertOrUpdateBeacon(beacon)
            val links = db.activityBeacons()
            // The beacon's old links are deleted before the new ones are created, so activities
            // left out of the list lose the beacon. On an SQLException the listener gets the
            // failure and no updated event is sent.
            links.delete(links.queryForEq("beacon_id", beacon.id))
            activities.filterNotNull().forEach { links.create(ActivityBeacon(it, beacon)) }
        } catch (e: SQLException) {
            Timber.e(e)
            listener.onFailure(e.message ?: "")
            return
        }
        IBFHelper.sendEvent(context, IBFHelper.EVENT_BEACON_UPDATED, beacon.name ?: "")
        listener.onSuccess()
    }
}
