/*
 * Walks the maintenance-request wizard through its five fragments, each found by tag through step.
 * The mileage is confirmed first. The zip-code search is refused while the field is empty and then
 * run with 2500. Extra text is entered, and two date-and-time slots are added through their
 * dialogs. The last fragment must show the order number of the newest maintenanceRequests entry
 * and the chosen workshop, and that request must be tied to unit 5002.
 */
package com.veldevan.viper.features.request_service_maintenance

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.dropStarted
import com.veldevan.viper.features.held
import com.veldevan.viper.features.lastDialog
import com.veldevan.viper.features.lastToast
import com.veldevan.viper.features.tapText
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 35: the request-maintenance wizard, its five steps. */
class RequestServiceMaintenanceTest : AppTest() {

    @Test
    fun anEmptyZipCodeIsRefusedAndTheRequestIsSent() {
        val main = signInToMain().also { app.dropStarted() }
        tapSideMenu(main, main.getString(ScreenType.REQUEST_SERVICE_MAINTENANCE.titleResId))
        val wizard = open() as AppCompatActivity
        // Each call waits until the fragment with that tag has a view, so a step's views are
        // looked up only once the wizard has moved on to it.
        val step = { tag: String -> waitFor(tag) { wizard.supportFragmentManager.findFragmentByTag(tag)?.view } }
        step("ConfirmMileageFragment").apply {
            findViewById<EditText>(R.id.confirmMileageValue).setText("91800")
            findViewById<View>(R.id.confirmMileageConfirmButton).performClick()
        }
        step("ChooseToFindClosestWorkshopFragment").apply {
            findViewById<View>(R.id.optionZipCode).performClick()
            findViewById<View>(R.id.findClosestWorkshopButton).performClick()
            assertEquals(listOf("Fill in the address fields."), texts(lastToast()!!))
            findViewById<EditText>(R.id.zipCodeEditText).setText("2500")
            findViewById<View>(R.id.findClosestWorkshopButton).performClick()
            waitUntil("the workshop") { "Workshop: Valby Auto ApS" in texts(this) }
            findViewById<View>(R.id.confirmClosestWorkshopButton).performClick()
        }
        step("AdditionalInformationFragment").apply {
            findViewById<EditText>(R.id.additionalInfoLabel).setText("Rattle from the rear axle")
            findViewById<View>(R.id.additionalInfoConfirmButton).performClick()
        }
        step("SelectMaintenanceDatesAndTimesFragment").apply {
            // Each pass adds one slot and confirms its dialog with OK; tapText must report that it
            // found the button, or the assertion fails.
            repeat(2) {
                findViewById<View>(R.id.addDatesAndTimesButton).performClick()
                assertTrue(lastDialog().tapText("OK"))
            }
            findViewById<View>(R.id.confirmDatesAndTimesButton).performClick()
        }
        val done = step("RequestMaintenanceSuccessfulFragment")
        val request = standIn.held().getAsJsonArray("maintenanceRequests").last().asJsonObject
        assertTrue(texts(done).containsAll(listOf("Order number: " + request["RequestNumber"].asString, "Workshop: Valby Auto ApS")))
        assertEquals(5002, request["_unit"].asInt)
    }
}
