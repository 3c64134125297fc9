/*
 * Checks the beacon wizard's Bluetooth gate. With the adapter disabled, opening the wizard from
 * the side menu must start the system enable request, and a cancelled result must produce the
 * denial toast. The adapter is then enabled. The log book tab is tapped so the wizard is left
 * before it is opened again, and this time it lists the vehicles and enables installing a beacon.
 */
package com.veldevan.viper.features.beacon_wizard

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import com.veldevan.viper.R
import com.veldevan.viper.features.DeviceAppTest
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 43: the beacon wizard lists the vehicles and their beacons once Bluetooth is on. */
class BeaconWizardTest : DeviceAppTest() {

    @Test
    fun theWizardListsTheVehiclesAndRefusingToTurnOnBluetoothSaysSo() {
        val main = signInWithTheSmartDriveCar()
        scanner()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        tapSideMenu(main, ScreenType.BEACON_WIZARD)
        // The enable request is captured as the next activity started for a result, which also
        // provides the intent needed to answer it.
        val ask = waitFor("the request to turn on Bluetooth") { shadowOf(main).nextStartedActivityForResult }
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.action)
        // Feeding RESULT_CANCELED back for that same intent delivers the user's refusal to the
        // activity's result handling.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertToast("MBeacon bluetooth request denied")

        // The user turns Bluetooth on and opens the wizard again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        tapTab(main, "Log book")
        tapSideMenu(main, ScreenType.BEACON_WIZARD)
        waitUntil("the vehicles") { "Vehicle: AB 12 345" in texts(main) }
        // The install button is enabled only once the vehicle list has appeared.
        assertTrue(main.findViewById<View>(R.id.installBeaconButton).isEnabled)
    }
}
