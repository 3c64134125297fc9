/*
 * Opens the vehicle details screen, waits for the odometer to show 91544, and types readings
 * followed by the Done key. 91000 is below the current reading, so it must be refused with a
 * toast, and the field must return to 91544. 91600 must then be saved and shown. Opening vehicle
 * shares afterwards checks that the vehicle's full name is still shown.
 */
package com.veldevan.viper.features.vehicle_details

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.veldevan.viper.R
import com.veldevan.viper.features.MainScreenTest
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 16: the vehicle's odometer on its details screen; a lower reading is refused. */
class VehicleDetailsTest : MainScreenTest() {

    @Test
    fun aLowerOdometerIsRefusedAndAHigherOneIsSaved() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.VEHICLE_DETAILS.titleResId))
        val view = screen(main, VehicleDetailsFragment::class.java).requireView()
        val odometer = view.findViewById<EditText>(R.id.carMileageLabel)
        waitUntil("the odometer") { "91544" in texts(view) }
        // Each reading is set in the field and then submitted with the Done editor action.
        val type = { km: String ->
            odometer.setText(km)
            odometer.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        type("91000")
        waitForToast("Enter a valid mileage.")
        assertEquals("91544", odometer.text.toString())

        type("91600")
        view.findViewById<View>(R.id.saveButton).performClick()
        waitForToast("Data saved")
        waitUntil("the saved odometer") { "91600" in texts(view) }
        // The vehicles that the save cached keep their full names.
        tapSideMenu(main, main.getString(ScreenType.VEHICLES_SHARES.titleResId))
        waitUntil("the shares") { "Family Octavia (mHub)" in texts(main) }
    }
}
