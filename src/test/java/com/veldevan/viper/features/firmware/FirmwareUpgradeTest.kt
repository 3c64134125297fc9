package com.veldevan.viper.features.firmware

import android.app.Activity
import android.os.Looper
import android.view.View
import com.veldevan.ibeacons.dfu.DfuActivity
import com.veldevan.viper.R
import com.veldevan.viper.features.DeviceAppTest
import com.veldevan.viper.model.ScreenType
import java.io.File
import java.time.Duration
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 46: the firmware downloaded at start is offered to a connected beacon whose firmware is older. */
class FirmwareUpgradeTest : DeviceAppTest() {

    @Test
    fun anOlderBeaconGetsTheUpdateAndUpdatingWithNoneConnectedIsRefused() {
        val main = signInWithTheSmartDriveCar()
        waitUntil("the newest firmware saved") { File(app.cacheDir, "ScopeTechnologyFirmware/Nov_27_2026_000000.zip").exists() }
        updateNow(main)
        assertToast("The firmware upgrade could not start.")

        // The mBeacons screen stores the car's beacon; the scanner connects it.
        tapSideMenu(main, ScreenType.MBEACONS)
        row(waitFor("the beacons") { main.findViewById(R.id.beaconsContent) }, "Beacon 7")
        scanner()
        // The first connection only turns the beacon's accelerometer on and drops; the scanner's next round connects it.
        connect("C4:7C:8D:6A:10:07", "Sep 01 2026 10:00:00")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45))
        connect("C4:7C:8D:6A:10:07", "Sep 01 2026 10:00:00")
        waitUntil("the beacon's firmware date") { scanner().retrieveConnectedDeviceDate("C4:7C:8D:6A:10:07") != 0L }
        updateNow(main)
        waitUntil("the update screen") { shadowOf(app).nextStartedActivity?.component?.className == DfuActivity::class.java.name }
    }

    /** Settings' "Check firmware" offers the update; the user taps "Update now". */
    private fun updateNow(main: Activity) {
        tapSideMenu(main, ScreenType.SETTINGS)
        row(waitFor("the settings") { main.findViewById(R.id.settingsRecyclerView) }, "Check firmware").performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.nowButton).performClick()
        idle()
    }
}
