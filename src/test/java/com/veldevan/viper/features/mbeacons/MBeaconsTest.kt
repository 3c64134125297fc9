/*
 * Pairs an advertised beacon as the car's beacon twice. With an empty name the save is refused
 * with a toast. Named "Golf", it is saved while the activity is rotated with the dialog open. pair
 * taps the row's button, lets the dialog show, fills the name and saves. Its turn argument decides
 * how the dialog is found, which lets the second call rotate first. The test ends by checking that
 * the beacon manager holds only the new beacon.
 */
package com.veldevan.viper.features.mbeacons

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.viper.R
import com.veldevan.viper.dialog.MBeaconsEditBeaconDialog
import com.veldevan.viper.features.DeviceAppTest
import com.veldevan.viper.features.dialog
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Job 42: a new beacon paired as "my car" takes the place of the car's old one. */
class MBeaconsTest : DeviceAppTest() {

    @Test
    fun aNewMyCarBeaconUnpairsTheOldOneAndAnEmptyNameIsRefused() {
        // This is a var because rotate returns a new activity and the later lookups must use it.
        var main = signInWithTheSmartDriveCar()
        scanner()
        tapSideMenu(main, ScreenType.MBEACONS)
        val list = waitFor("the beacons") { main.findViewById<RecyclerView>(R.id.beaconsContent) }
        row(list, "Beacon 7")
        // The 8 is the same value the final check expects among the paired beacons' minor ids.
        advertise("C4:7C:8D:6A:10:08", 8)

        pair(row(list, "MBeacon unpaired"), "")
        assertToast("The car name is too short.")
        advertise("C4:7C:8D:6A:10:08", 8)
        // The phone is turned while the dialog is open.
        pair(row(list, "MBeacon unpaired"), "Golf") {
            // Assigns the outer main, so after pair returns the test works on the rotated
            // activity; the old list belongs to the destroyed one.
            main = rotate(main)
            waitFor("the dialog again") { main.supportFragmentManager.dialog(MBeaconsEditBeaconDialog.TAG) }
        }

        val turned = waitFor("the beacons") { main.findViewById<RecyclerView>(R.id.beaconsContent) }
        waitUntil("the new beacon paired") { "Unpair" in texts(row(turned, "Golf")) }
        // The car's old beacon is no longer paired.
        assertEquals(listOf(8), SCPBeaconManager.getInstance(app).objectBeacons.map { it.minorId })
    }

    /**
     * By default the dialog is the latest one Robolectric has shown.
     */
    private fun pair(beacon: View, name: String, turn: () -> Dialog = { ShadowDialog.getLatestDialog() }) {
        beacon.findViewById<View>(R.id.itemBeaconsButton).performClick()
        // Lets the dialog appear before turn looks for it.
        idle()
        val dialog = turn()
        dialog.findViewById<TextView>(R.id.beaconEditName).text = name
        dialog.findViewById<View>(R.id.openActivityDialogSaveButton).performClick()
        idle()
    }
}
