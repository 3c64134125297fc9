/*
 * Shows and clears local notifications when Bluetooth is off, location services are off, or the
 * location, Bluetooth scan or Bluetooth connect permission is missing, and repeats each reminder
 * about once a day. For each condition, iBFPrefUtil stores a timestamp of when the notification
 * was last shown. A value of 0 means the condition is currently fine or not yet recorded. Each
 * check compares that stamp through oneDayHasPassed and then notifies for the first time, sends a
 * reminder, or does nothing. Callers run the public methods when state changes, and an hourly
 * runnable started from the constructor also polls Bluetooth state. Each condition has its own
 * notification id.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.common

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler

import androidx.core.content.ContextCompat

import com.veldevan.common.utils.NotificationUtil
import com.veldevan.ibeacons.R
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerService
import com.veldevan.ibeacons.util.iBFPrefUtil

import java.util.concurrent.TimeUnit

import timber.log.Timber

class RequirementNotificationUtils(val context: Context) {

    /**
     * Handler() binds to the Looper of the thread that constructs this class, so the hourly
     * re-posts run on that thread, and the class must be created on a thread that has a Looper.
     */
    private val handler: Handler = Handler()
    private val notificationUtil = NotificationUtil(context)
    private val prefUtil = iBFPrefUtil.getInstance(context)

    /**
     * On each pass, if Bluetooth is on, the stored off-time is reset to 0. If Bluetooth is off and
     * the stamp is more than a day old, the notification is replaced and the stamp is reset.
     * Example: with checks exactly on the hour after a stamp at T, the check at T+24h fails the
     * strict test and the reminder appears at T+25h.
     */
    private val bluetoothOffReminderRunnable = object : Runnable {
        override fun run() {
            // getDefaultAdapter can return null on hardware without Bluetooth, and the == true
            // comparison then treats the adapter as off.
            val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter?.isEnabled == true) {
                prefUtil.setBluetoothTurnedOffTimestamp(0)
            } else {
                val bluetoothOffTimestamp = prefUtil.getBluetoothTurnedOffTimestamp()
                // A stamp of 0 means Bluetooth was last seen on or was never recorded as off, so
                // no reminder is sent until bluetoothTurnedOff writes a stamp.
                if (bluetoothOffTimestamp > 0 && oneDayHasPassed(bluetoothOffTimestamp)) {
                    Timber.i("Showing Bluetooth OFF reminder notification")
                    // The earlier notification is cleared before sending, so the reminder is
                    // posted again instead of leaving the old one in place.
                    removeBluetoothOffNotification()
                    sendBluetoothOffNotification()
                    prefUtil.setBluetoothTurnedOffTimestamp(System.currentTimeMillis())
                }
            }
            // The runnable reschedules itself on every pass, whichever branch ran, so the check
            // repeats hourly.
            handler.postDelayed(this, TimeUnit.HOURS.toMillis(1))
        }
    }

    /**
     * Polling for Bluetooth-off reminders starts as soon as an instance exists.
     */
    init {
        setBluetoothOffReminder()
    }

    /**
     * Records when Bluetooth went off and notifies at once; the hourly runnable measures the
     * one-day reminder interval from this stamp.
     */
    fun bluetoothTurnedOff() {
        prefUtil.setBluetoothTurnedOffTimestamp(System.currentTimeMillis())
        sendBluetoothOffNotification()
    }

    /**
     * Setting the stamp to 0 stops the hourly reminders until Bluetooth is turned off again.
     */
    fun bluetoothTurnedOn() {
        prefUtil.setBluetoothTurnedOffTimestamp(0)
        removeBluetoothOffNotification()
    }

    fun onLocationServices(servicesEnabled: Boolean) {
        Timber.i("On location services changed. Enabled - $servicesEnabled")
        if (servicesEnabled) {
            prefUtil.setLocationServicesOffTimestamp(0)
            removeLocationServicesNotification()
        } else {
            val locationServicesOffTimestamp = prefUtil.getLocationServicesOffTimestamp()
            prefUtil.setShouldShowLocationServicesWereOffError(true)

            // The first call while services are off (stamp 0) writes a stamp and notifies. Later
            // calls send a reminder only once more than 24h have passed since the stamp and
            // otherwise do nothing, so repeated calls within a day add no notifications.
            if (locationServicesOffTimestamp == 0L) {
                prefUtil.setLocationServicesOffTimestamp(System.currentTimeMillis())
                sendLocationServicesOffNotification()
            } else if (oneDayHasPassed(locationServicesOffTimestamp)) {
                Timber.i("Showing LOCATION SERVICES OFF reminder notification")
                removeLocationServicesNotification()
                sendLocationServicesOffNotification()
                prefUtil.setLocationServicesOffTimestamp(System.currentTimeMillis())
            }
        }
    }

    /**
     * Callers must run this method, because no timer in this class does. A denied permission gets
     * a notification right away and then at most one reminder per day.
     */
    fun checkLocationPermissions() {
        val permissionsAllowed: Boolean = isLocationPermissionAllowed()
        Timber.i("iBF checkLocationPermissions(), permissionsAllowed: $permissionsAllowed")
        if (!permissionsAllowed) {
            val locationPermissionOffTimestamp = prefUtil.getLocationPermissionsOffTimestamp()
            prefUtil.setShouldShowLocationPermissionsWereOffError(true)

            // sendLocationPermissionsNotGrantedNotification writes the current time to the stamp
            // itself, so this first-time branch also starts the one-day clock.
            if (locationPermissionOffTimestamp == 0L) {
                sendLocationPermissionsNotGrantedNotification()
            } else if (oneDayHasPassed(locationPermissionOffTimestamp)) {
                Timber.i("Showing LOCATION PERMISSIONS OFF reminder notification - one day passed")
                removeLocationPermissionNotification()
                sendLocationPermissionsNotGrantedNotification()
                prefUtil.setLocationPermissionsOffTimestamp(System.currentTimeMillis())
            }
        } else {
            // Because the stamp is reset to 0, a later denial is treated as a first occurrence and
            // notified immediately.
            prefUtil.setLocationPermissionsOffTimestamp(0L)
            removeLocationPermissionNotification()
        }
    }

    fun checkBluetoothPermissions() {
        val bluetoothScanPermissionAllowed = isBluetoothScanPermissionAllowed()
        val bluetoothConnectPermissionAllowed = isBluetoothConnectPermissionAllowed()
        Timber.i("iBF checkBluetoothPermissions(), BLUETOOTH_SCAN: $bluetoothScanPermissionAllowed BLUETOOTH_CONNECT: $bluetoothConnectPermissionAllowed")
        if (bluetoothScanPermissionAllowed && bluetoothConnectPermissionAllowed) {
            prefUtil.setBluetoothScanPermissionOffTimestamp(0L)
            prefUtil.setBluetoothConnectPermissionOffTimestamp(0L)
            removeBluetoothScanNotification()
            removeBluetoothConnectNotification()
        } else if (!bluetoothScanPermissionAllowed) {
            val bluetoothScanOffTimestamp = prefUtil.getBluetoothScanPermissionOffTimestamp()
            if (bluetoothScanOffTimestamp == 0L) {
                // Both Bluetooth permission send methods write the current time themselves, and
                // the one-day checks below compare against that time.
                sendBluetoothScanPermissionNotification()
            } else if (oneDayHasPassed(bluetoothScanOffTimestamp)) {
                removeBluetoothScanNotification()
                Timber.i("Showing BLUETOOTH_SCAN PERMISSION OFF reminder notification - one day passed")
                sendBluetoothScanPermissionNotification()
            }
        } else if (!bluetoothConnectPermissionAllowed) {
            // This follows the same first-time-or-daily pattern as the scan branch, using its own
            // stamp.
            val bluetoothConnectOffTimestamp = prefUtil.getBluetoothConnectPermissionOffTimestamp()
            if (bluetoothConnectOffTimestamp == 0L) {
                sendBluetoothConnectPermissionNotification()
            } else if (oneDayHasPassed(bluetoothConnectOffTimestamp)) {
                removeBluetoothConnectNotification()
                Timber.i("Showing BLUETOOTH_CONNECT PERMISSION OFF reminder notification - one day passed")
                sendBluetoothConnectPermissionNotification()
            }
        }
    }

    private fun sendLocationServicesOffNotification() {
        Timber.i("Showing LOCATION SERVICES OFF notification")
        val title: String = context.getString(R.string.app_name)
        val body: String = context.getString(R.string.location_services_off_notification_body)
        val intent = Intent(context, SCPBluetoothScannerService::class.java)
        notificationUtil.sendLocalNotification(
            intent,
            NOTIFICATION_ID_LOCATION_SERVICES_OFF,
            "LOCAL_LOCATION_SERVICES_NOTIFICATION_TYPE",
            title,
            body,
            soundOn = false,
            addActionButton = false
        )
    }

    private fun removeLocationServicesNotification() {
        notificationUtil.clearNotifications(NOTIFICATION_ID_LOCATION_SERVICES_OFF)
    }

    private fun sendLocationPermissionsNotGrantedNotification() {
        Timber.i("Showing Location permissions not granted notification")
        // Because the stamp is written inside the send, every path that shows this notification
        // restarts its one-day reminder clock.
        prefUtil.setLocationPermissionsOffTimestamp(System.currentTimeMillis())
        val title: String = context.getString(R.string.app_name)
        val body: String = context.getString(R.string.location_permission_off_notification_body)
        val intent = Intent(context, SCPBluetoothScannerService::class.java)
        notificationUtil.sendLocalNotification(
            intent,
            NOTIFICATION_ID_LOCATION_PERMISSIONS_OFF,
            "LOCAL_LOCATION_PERMISSIONS_NOTIFICATION_TYPE",
            title,
            body,
            soundOn = false,
            addActionButton = false
        )
    }

    private fun removeLocationPermissionNotification() {
        notificationUtil.clearNotifications(NOTIFICATION_ID_LOCATION_PERMISSIONS_OFF)
    }

    private fun sendBluetoothOffNotification() {
        Timber.i("Showing BLUETOOTH OFF notification")
        val title: String = context.getString(R.string.app_name)
        val body: String = context.getString(R.string.bluetooth_off_notification_body)
        val intent = Intent(context, SCPBluetoothScannerService::class.java)
        notificationUtil.sendLocalNotification(
            intent,
            NOTIFICATION_ID_BLUETOOTH_OFF,
            "LOCAL_BLUETOOTH_OFF_NOTIFICATION_TYPE",
            title,
            body,
            soundOn = false,
            addActionButton = false
        )
    }

    private fun removeBluetoothOffNotification() {
        notificationUtil.clearNotifications(NOTIFICATION_ID_BLUETOOTH_OFF)
    }

    /**
     * Returns true only when strictly more than 86,400,000 ms have passed, so a stamp exactly 24h
     * old gives false. Every stored timestamp in this class is tested with this method.
     */
    private fun oneDayHasPassed(bluetoothBootTimestamp: Long): Boolean {
        return System.currentTimeMillis() - bluetoothBootTimestamp > TimeUnit.DAYS.toMillis(1)
    }

    /**
     * The runnable's first pass runs on this new thread, and its postDelayed queues every later
     * pass on the handler's thread.
     */
    private fun setBluetoothOffReminder() {
        val thread = Thread(bluetoothOffReminderRunnable)
        thread.start()
    }

    private fun isLocationPermissionAllowed(): Boolean {
        // From Android 10 the background location permission is checked
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }

        // On API 29 and up only background location is checked, so a grant of foreground location
        // alone counts as not allowed.
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Below API 31 this returns true without checking, so on those versions
     * checkBluetoothPermissions always takes the branch that clears the notifications.
     */
    private fun isBluetoothScanPermissionAllowed(): Boolean {
        // Bluetooth access from 12 version of Android
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * This uses the same version short-circuit as the scan check, so it can only be false on API
     * 31 and up.
     */
    private fun isBluetoothConnectPermissionAllowed(): Boolean {
        // Bluetooth access from Android 12 (API 31)
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
    }

    private fun sendBluetoothScanPermissionNotification() {
        Timber.i("Showing BLUETOOTH_SCAN permission not granted notification")
        prefUtil.setBluetoothScanPermissionOffTimestamp(System.currentTimeMillis())
        val title: String = context.getString(R.string.app_name)
        val body: String = context.getString(R.string.bluetooth_scan_notification_body)
        val intent = Intent(context, SCPBluetoothScannerService::class.java)
        notificationUtil.sendLocalNotification(
            intent,
            NOTIFICATION_ID_BLUETOOTH_SCAN_PERMISSION_OFF,
            "LOCAL_BLUETOOTH_SCAN_NOTIFICATION_TYPE",
            title,
            body,
            soundOn = false,
            addActionButton = false
        )
    }

    private fun sendBluetoothConnectPermissionNotification() {
        Timber.i("Showing BLUETOOTH_CONNECT permission not granted notification")
        prefUtil.setBluetoothConnectPermissionOffTimestamp(System.currentTimeMillis())
        val title: String = context.getString(R.string.app_name)
        val body: String = context.getString(R.string.bluetooth_connect_notification_body)
        val intent = Intent(context, SCPBluetoothScannerService::class.java)
        notificationUtil.sendLocalNotification(
            intent,
            NOTIFICATION_ID_BLUETOOTH_CONNECT_PERMISSION_OFF,
            "LOCAL_BLUETOOTH_CONNECT_NOTIFICATION_TYPE",
            title,
            body,
            soundOn = false,
            addActionButton = false
        )
    }

    private fun removeBluetoothScanNotification() {
        notificationUtil.clearNotifications(NOTIFICATION_ID_BLUETOOTH_SCAN_PERMISSION_OFF)
    }

    private fun removeBluetoothConnectNotification() {
        notificationUtil.clearNotifications(NOTIFICATION_ID_BLUETOOTH_CONNECT_PERMISSION_OFF)
    }

    /**
     * Each condition has a separate id, so each send and clear call works on that condition's
     * notification alone.
     */
    companion object {
        private const val NOTIFICATION_ID_BLUETOOTH_OFF = 111
        private const val NOTIFICATION_ID_LOCATION_PERMISSIONS_OFF = 112
        private const val NOTIFICATION_ID_LOCATION_SERVICES_OFF = 113
        private const val NOTIFICATION_ID_BLUETOOTH_SCAN_PERMISSION_OFF = 114
        private const val NOTIFICATION_ID_BLUETOOTH_CONNECT_PERMISSION_OFF = 115
    }
}
