package com.veldevan.viper.features.odometer

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.dropStarted
import com.veldevan.viper.features.camera.CameraActivity
import com.veldevan.viper.features.held
import com.veldevan.viper.features.lastDialog
import com.veldevan.viper.features.photo
import com.veldevan.viper.features.screen
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 31: the odometer reported from a photo. */
class OdometerTest : AppTest() {

    @Test
    fun aLowerReadingIsRefusedAndAHigherOneIsSaved() {
        // Called right after sign-in, before the camera is taken as the next started activity.
        val main = signInToMain().also { app.dropStarted() }
        tapSideMenu(main, main.getString(ScreenType.ODOMETER.titleResId))
        val view = waitFor("the screen") { main.screen<OdometerFragment>() }.requireView()
        waitUntil("the odometer") { view.findViewById<TextView>(R.id.currentValueView).text.toString() == "91544" }
        view.findViewById<View>(R.id.takePhotoBtn).performClick()
        val camera = waitFor("the camera") { shadowOf(app).nextStartedActivity }
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        // The camera's result, carrying photo(app), is delivered to the main activity that started
        // it.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo(app))
        waitUntil("the photo") { view.findViewById<View>(R.id.photoView).visibility == View.VISIBLE }

        val value = view.findViewById<EditText>(R.id.newValueView)
        value.setText("91000")
        view.findViewById<View>(R.id.submitBtn).performClick()
        // 91000 is below the current 91544, so the mileage is refused.
        waitUntil("the refusal") { "Enter a valid mileage." in texts(lastDialog()) }
        value.setText("91680")
        view.findViewById<View>(R.id.submitBtn).performClick()
        val vehicle = standIn.held().getAsJsonArray("vehicles").map { it.asJsonObject }.first { it["PolicyVehicleUnitId"].asInt == 5002 }
        // The save is checked by polling, since it completes after the click.
        waitUntil("the save") { vehicle["_odometer"].asInt == 91680 }
    }
}
