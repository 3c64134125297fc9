/*
 * Runs the beacon installation wizard from the beacon wizard's install button. The first step's
 * next button stays disabled until activity recognition and phone state are granted and the result
 * is delivered. After that, four plain steps are clicked through. A beacon is then advertised, and
 * tapping its row links it to the vehicle's subscription in SCPBeaconManager. The last two buttons
 * finish the wizard.
 */
package com.veldevan.viper.features.device_installation.ui

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.viper.R
import com.veldevan.viper.features.DeviceAppTest
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 44: the installation wizard's seven steps link the beacon it finds to the vehicle. */
class DeviceInstallationTest : DeviceAppTest() {

    @Test
    fun theFoundBeaconIsLinkedAndTheFirstStepWaitsForThePermissions() {
        val main = signInWithTheSmartDriveCar()
        scanner()
        tapSideMenu(main, ScreenType.BEACON_WIZARD)
        main.findViewById<View>(R.id.installBeaconButton).performClick()
        val install = open()

        // Activity recognition and phone state are not allowed yet.
        val next = install.findViewById<View>(R.id.deviceInstallationInitialScreenNextButton)
        // The next button stays disabled while either permission is missing.
        assertFalse(next.isEnabled)
        val asked = arrayOf(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_PHONE_STATE)
        // Granting in the shadow app makes permission checks pass, but the screen only
        // re-evaluates when the result callback is invoked.
        shadowOf(app).grantPermissions(*asked)
        // Request code 1 with two results of 0, which is PackageManager.PERMISSION_GRANTED,
        // reports both permissions as granted.
        install.onRequestPermissionsResult(1, asked, intArrayOf(0, 0))
        idle()
        assertTrue(next.isEnabled)
        next.performClick()
        // idle runs before each click so the step that the previous click opened is in place
        // before its button is looked up.
        listOf(R.id.enableDeviceInstallationScreenNextButton, R.id.deviceInstallationStepThreeNextButton,
            R.id.deviceInstallationStepFourNextButton, R.id.deviceInstallationStepFiveNextButton).forEach {
            idle()
            install.findViewById<View>(it).performClick()
        }

        advertise("C4:7C:8D:6A:10:08", 8)
        // The row label joins the plate and the beacon's MAC with a newline, and must match
        // exactly.
        row(install.findViewById<RecyclerView>(R.id.deviceInstallationBeaconContent), "AB 12 345\nMAC: C4:7C:8D:6A:10:08").performClick()
        // The link is confirmed by a beacon with minor 8 now carrying subscription 5001 in the
        // beacon manager.
        waitUntil("the beacon linked") { SCPBeaconManager.getInstance(app).objectBeacons.any { it.minorId == 8 && it.subscriptionId == 5001 } }
        install.findViewById<View>(R.id.deviceInstallationStepSixNextButton).performClick()
        idle()
        install.findViewById<View>(R.id.deviceInstallationStepSevenFinish).performClick()
        // Finishing the last step closes the wizard activity.
        assertTrue(install.isFinishing)
    }
}
