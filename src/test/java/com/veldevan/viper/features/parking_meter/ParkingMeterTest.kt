/*
 * Sets the parking meter to zero and checks that it does not start: the start button stays and no
 * service is started. Twenty minutes with a five-minute reminder must start ParkingMeterService,
 * show 00:20:00 and store the reminder. Stop must stop the service again.
 */
package com.veldevan.viper.features.parking_meter

import android.view.View
import android.widget.TextView
import com.shawnlin.numberpicker.NumberPicker
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.screen
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 40: the parking meter counts down with a reminder. */
class ParkingMeterTest : AppTest() {

    @Test
    fun aZeroTimeDoesNotStartAndTwentyMinutesStartWithAReminder() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.PARKING_METER.titleResId))
        val view = waitFor("the screen") { main.screen<ParkingMeterFragment>() }.requireView()
        val start = view.findViewById<View>(R.id.parkingMeterStartButton)
        // Each call takes one started service off the queue, so this drains the services started
        // so far and the later checks see only the meter's.
        while (shadowOf(app).nextStartedService != null) Unit
        view.findViewById<NumberPicker>(R.id.hourPicker).value = 0
        view.findViewById<NumberPicker>(R.id.minutePicker).value = 0
        start.performClick()
        assertEquals(View.VISIBLE, start.visibility)
        assertNull(shadowOf(app).nextStartedService)

        // The hour picker is still 0, so the meter runs 00:20:00.
        view.findViewById<NumberPicker>(R.id.minutePicker).value = 20
        view.findViewById<View>(R.id.reminderOptionFiveMinutes).performClick()
        start.performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.parkingMeterStopButton).visibility)
        assertEquals("00:20:00", view.findViewById<TextView>(R.id.parkingMeterTime).text.toString())
        // The five-minute reminder option is stored as 5.
        assertEquals(5, MyApp.sharedPreferencesManager.getParkingMeterCountdownReminder())
        assertEquals(ParkingMeterService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        view.findViewById<View>(R.id.parkingMeterStopButton).performClick()
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(ParkingMeterService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
