/*
 * Watches Bluetooth and GPS location state while the smart-drive and beacon-only trip settings are
 * both on, and prompts the user to turn either one on. onCreate starts a handler loop that calls
 * checkLocationAndBluetoothSettings every 20 seconds, but only while the app's process is in the
 * foreground. That check asks for Bluetooth first and shows the location dialog only afterwards,
 * and onActivityResult continues the chain once the Bluetooth prompt returns. Two dialog-shown
 * flags stop repeat prompts. The companion's bluetoothEnabled and locationEnabled values are
 * shared by every instance.
 */
package com.veldevan.viper.app

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.veldevan.viper.R
import com.veldevan.viper.utils.ConfigHelper
import java.util.concurrent.TimeUnit

abstract class MainObserverActivity : AbsActivity() {

    private lateinit var requestRunnable: Runnable
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private var requestHandler = Handler()
    /**
     * 20 seconds, which is 20000 ms between checks.
     */
    private val settingsRequestPeriod: Long = TimeUnit.SECONDS.toMillis(20).toLong()
    private var locationDialogShown = false
    private var bluetoothDialogShown = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ConfigHelper.isSmartDriveEnabled() && ConfigHelper.shouldRecordOnlyBeaconTrips()) {
            requestRunnable = object : Runnable {
                override fun run() {
                    if (isAppOnForeground(this@MainObserverActivity)) {
                        checkLocationAndBluetoothSettings(false)
                    }
                    // Reschedules itself whatever the foreground result was, so the loop keeps
                    // running until onDestroy removes it.
                    requestHandler.postDelayed(requestRunnable, settingsRequestPeriod)
                }
            }
            requestHandler.post(requestRunnable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The runnable exists only when both config checks passed in onCreate. Reading an
        // uninitialized lateinit property would throw.
        if (::requestRunnable.isInitialized) {
            requestHandler.removeCallbacks(requestRunnable)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_ENABLE_BT -> {
                bluetoothDialogShown = false
                // -1 is the value of Activity.RESULT_OK. Once Bluetooth is on, the location check
                // follows without forcing.
                if (resultCode == POSITIVE_RESPONSE_FROM_REQUEST) {
                    bluetoothEnabled = true
                    if (!locationEnabled) {
                        showEnabledLocationDialog(false)
                    }
                } else {
                    bluetoothEnabled = false
                }
            }
            // This only clears the flag; locationEnabled is refreshed by the next call to
            // checkLocationAndBluetoothSettings.
            REQUEST_ENABLE_LOCATION -> locationDialogShown = false
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun isAppOnForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as not being in the foreground.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = context.packageName
        for (appProcess in appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == packageName) {
                return true
            }
        }
        return false
    }

    fun checkLocationAndBluetoothSettings(forceCheck: Boolean) {
        if (ConfigHelper.isSmartDriveEnabled() && ConfigHelper.shouldRecordOnlyBeaconTrips()) {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // With no Bluetooth adapter, nothing is checked and both shared flags keep their last
            // values.
            if (mBluetoothAdapter != null) {
                try {
                    // Only the GPS provider is consulted, and any exception while reading it
                    // counts as location being off.
                    locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } catch (ex: Exception) {
                    locationEnabled = false
                }

                bluetoothEnabled = mBluetoothAdapter.isEnabled
                // forceCheck bypasses the shown flags. For example, if Bluetooth is off, its
                // prompt is already open and forceCheck is false, control falls to the location
                // branch. There showEnabledLocationDialog declines, because bluetoothDialogShown
                // is true.
                if (!bluetoothEnabled && (!bluetoothDialogShown || forceCheck)) {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
                    bluetoothDialogShown = true
                } else if (!locationEnabled) {
                    showEnabledLocationDialog(forceCheck)
                }
            }
        }
    }

    private fun showEnabledLocationDialog(forceCheck: Boolean) {
        // Skipped while the activity is finishing. Also skipped while either prompt is already
        // showing, unless the call is forced.
        if (!isFinishing && ((!locationDialogShown && !bluetoothDialogShown) || forceCheck)) {
            getAlertDialogBuilder()
                    .setMessage(R.string.gps_turned_off_error_message)
                    .setPositiveButton(android.R.string.yes
                    ) { _, _ ->
                        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_LOCATION)
                        locationDialogShown = false
                    }
                    .setNegativeButton(android.R.string.cancel
                    ) { _, _ ->
                        locationDialogShown = false
                        locationEnabled = false
                    }
                    .setOnCancelListener { locationDialogShown = false }
                    .show()
            // Set after show(), so the positive button, the negative button or a cancel later
            // resets it to false.
            locationDialogShown = true
        }
    }

    private fun getAlertDialogBuilder(): AlertDialog.Builder {
        val builder: AlertDialog.Builder
        builder = AlertDialog.Builder(this, R.style.AlertDialog)
        return builder
    }

    companion object {
        private val REQUEST_ENABLE_BT = 99
        private val REQUEST_ENABLE_LOCATION = 100
        var bluetoothEnabled = false
        var locationEnabled = false

        private val POSITIVE_RESPONSE_FROM_REQUEST = -1
    }
}
