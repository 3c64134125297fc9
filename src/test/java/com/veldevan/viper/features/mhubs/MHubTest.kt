/*
 * Opens a loopback socket as the mProfiler server and drives the mHub wizard. The first Add finds
 * no hub and reports it with a toast. The second Add finds an advertising hub, and the test
 * simulates its GATT connection. It then waits for the relay to connect to the socket and for
 * "Connected". Finally it renames the hub while the activity is rotated with the dialog open.
 */
package com.veldevan.viper.features.mhubs

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.view.View
import android.widget.EditText
import com.veldevan.ibeacons.util.iBFPrefUtil
import com.veldevan.viper.R
import com.veldevan.viper.features.DeviceAppTest
import com.veldevan.viper.features.dialog
import com.veldevan.viper.features.mhubs.sidemenu.MHubEditDialog
import com.veldevan.viper.model.ScreenType
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 45: the mHub wizard connects the hub nearby and opens its relay to the mProfiler server. */
class MHubTest : DeviceAppTest() {

    @Test
    fun theHubNearbyIsConnectedWithItsRelayAndNoHubNearbyIsReported() {
        // Port 0 lets the system pick a free port, which is then stored as the server's port. The
        // backlog is 1 and the socket is bound to loopback only.
        val relay = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        iBFPrefUtil.getInstance(app).setMProfilerServer("127.0.0.1", relay.localPort)
        // accept blocks, so it runs on its own thread; the future is done once the app has
        // connected.
        val relayed = Executors.newSingleThreadExecutor().submit<Unit> { relay.accept() }
        var main = signInToMain() // with the mHub car selected
        scanner()
        tapSideMenu(main, ScreenType.MHUB)
        tap(main.window.decorView, "Add")
        assertToast("MHub no device found nearby")

        tap(main.window.decorView, "Add")
        val address = "C4:7C:8D:6A:20:01"
        advertise(address, byteArrayOf(10, 9) + "mHub 837s".toByteArray())
        val device = scanner().central.getPeripheral(address).device
        // A GATT appearing for the device shows the app has started connecting; success is only
        // simulated after that.
        waitFor("the connection to the hub", 30) { shadowOf(device).bluetoothGatts.lastOrNull() }
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        waitUntil("the relay's connection") { relayed.isDone }
        waitUntil("the hub connected", 30) { "Connected" in texts(main) }

        // Back on the mHub screen, renamed from its name, with the phone turned while the dialog is open.
        waitFor("the wizard's end", 30) { main.findViewById<View>(R.id.mhubWizardSuccessOkButton) }.performClick()
        idle()
        tap(main.window.decorView, "mHub 837s")
        // The rename dialog is looked up again by its tag in the new activity's fragment manager.
        main = rotate(main)
        val rename = waitFor("the dialog again") { main.supportFragmentManager.dialog(MHubEditDialog.TAG) }
        rename.findViewById<EditText>(R.id.mhubEditNewName).setText("Octavia hub")
        rename.findViewById<View>(R.id.mhubEditDialogOkButton).performClick()
        waitUntil("the new name") { "Octavia hub" in texts(main) }
    }
}
