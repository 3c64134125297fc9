/*
 * Opens the vehicle picker from the main screen through pick, which waits until the picker's list
 * has two rows. It checks both vehicle names and the selected one shown in the header. Tapping the
 * selected vehicle must leave the picker open. Tapping the other vehicle must close it, and a
 * freshly opened picker must then show that vehicle in its header.
 */
package com.veldevan.viper.features.vehicle_picker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.MainScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Job 11: switching the vehicle from the main screen's picker. */
class VehiclePickerTest : MainScreenTest() {

    @Test
    fun tappingAnotherVehicleSelectsIt() {
        val main = signInToMain()
        // Each call opens a new picker, so the header is read again after the switch.
        val pick = {
            main.findViewById<View>(R.id.vehiclePickerButton).performClick()
            (open() as VehiclePicker).also { picker ->
                waitUntil("the vehicles") { picker.findViewById<RecyclerView>(R.id.bodyPart).childCount == 2 }
            }
        }
        val picker = pick()
        val list = picker.findViewById<RecyclerView>(R.id.bodyPart)
        assertEquals(listOf("Anna's phone (SmartDrive)", "Family Octavia (mHub)"), texts(list))
        assertEquals("Family Octavia (mHub)", picker.findViewById<TextView>(R.id.headerPart).text.toString())
        // The vehicle already selected does not close the picker.
        tapRow(list, "Family Octavia (mHub)")
        assertFalse(picker.isFinishing)

        tapRow(list, "Anna's phone (SmartDrive)")
        waitUntil("the picker to close") { picker.isFinishing }
        assertEquals("Anna's phone (SmartDrive)", pick().findViewById<TextView>(R.id.headerPart).text.toString())
    }
}
