/*
 * Runs the background Bluetooth scanner from a signed-in main screen. Switching the adapter off
 * must post a reminder notification, and switching it on must withdraw it. A scanner service that
 * has been stopped must be able to start again.
 */
package com.veldevan.ibeacons.scpBluetoothScanner

import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.veldevan.viper.features.DeviceAppTest
import com.veldevan.viper.utils.runSCPBluetoothScannerService
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 41: the background scanner started at sign-in reminds the user of what it lacks. */
class BluetoothScannerTest : DeviceAppTest() {

    /**
     * Reads the body text of every posted notification; one without a body yields null, which
     * never matches the reminder.
     */
    private fun shown() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() }

    @Test
    fun turningBluetoothOffIsRemindedUntilItIsOnAgain() {
        signInToMain()
        scanner()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        // The scanner reacts asynchronously, so the main looper is polled until the reminder
        // appears instead of checking once.
        waitUntil("the Bluetooth reminder") { "Turn on Bluetooth so the app can find your car." in shown() }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        waitUntil("the Bluetooth reminder gone") { "Turn on Bluetooth so the app can find your car." !in shown() }
    }

    @Test
    fun theScannerStartsAgainAfterItWasStopped() {
        signInToMain()
        scanner()
        SCPBluetoothScannerService.stopSCPBluetoothScannerService(app)
        // Idling lets the stop finish on the main looper before the service is started again.
        idle()
        app.runSCPBluetoothScannerService()
        startServices()
    }
}
