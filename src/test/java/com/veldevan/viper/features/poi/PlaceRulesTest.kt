package com.veldevan.viper.features.poi

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.gson.JsonParser
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.features.poi.ruleDetails.RuleDetailsActivity
import com.veldevan.viper.features.poi.ruleDetails.RuleTimePickerActivity
import com.veldevan.viper.model.ScreenType
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 28: place rules: an arrival rule saved for a vehicle and a place; a time window added to a rule, not one that ends as it starts. */
class PlaceRulesTest : DrivingScreens() {

    private fun pickTime(screen: RuleTimePickerActivity, field: Int, tag: String, hour: Int) {
        tap(screen.findViewById(field))
        val dialog = screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.requireView().findViewById<SingleDateAndTimePicker>(R.id.timePicker)
            .setDefaultDate(Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0) }.time)
        tap(dialog.requireView().findViewById(R.id.doneBtn))
    }

    /** The row of the rules screen's [list] titled [title], scrolled down to. */
    private fun rulesRow(list: RecyclerView, title: String): View = waitFor("a row $title") {
        (0 until list.childCount).map(list::getChildAt).firstOrNull { title in texts(it) } ?: null.also { list.scrollBy(0, 100); idle() }
    }

    @Test
    fun anArrivalRuleForAVehicleAndAPlaceIsSaved() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.POI.titleResId))
        waitFor("the places") { main.findViewById<RecyclerView>(R.id.places_recycler_view) }
        tap(main.findViewById(R.id.actionAdd))
        val screen = open() as NewPoiActivity
        val list = waitFor("the rules screen") { screen.findViewById<RecyclerView>(R.id.rules_recycler_view)?.takeIf { it.childCount > 0 } }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.saveBtn).visibility)
        tap(rulesRow(list, "Switch to advanced mode").findViewById(R.id.button))
        // Anna's phone should tell when it arrives at Work.
        for ((section, item) in listOf("Vehicle" to "Anna's phone (SmartDrive)", "Location" to "Work", "Rules" to screen.getString(Rule.NOTIFY_WHEN_ARRIVING.title))) {
            tap(rulesRow(list, section))
            rulesRow(list, item).takeIf { it.findViewById<View>(R.id.item_switch) != null }!!.findViewById<SwitchCompat>(R.id.item_switch).isChecked = true
        }
        tap(screen.findViewById(R.id.saveBtn))
        waitUntil("the rule at the portal") {
            held("placeRules").map { it.asJsonObject }.any { it["PolicyVehicleUnitId"].asInt == 5001 && it["Params"].asJsonObject["PlaceId"]?.asInt == 6102 && it["RuleType"].asString == "PlaceEntry" }
        }
        waitUntil("the places again") { screen.isFinishing }
    }

    @Test
    fun aRuleGetsATimeWindowThatEndsAfterItStarts() {
        // Anna must stay at work on Mondays from 7 to 9, a rule set up at the portal.
        held("placeRules").add(JsonParser.parseString("""{"Id": 6203, "RuleType": "DoNotExitPlace", "PolicyVehicleUnitId": 5001, "IsSuspended": false,
            "IsRepeating": true, "Params": {"PlaceId": 6102, "TimeProfile": {"Entries": [{"DayOfWeek": 1, "StartTime": 25200, "EndTime": 32400}]}}, "_user": "anna.berg"}"""))
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.POI.titleResId))
        val list = waitFor("the places") { main.findViewById<RecyclerView>(R.id.places_recycler_view) }
        // The seeded rule: reach Work from Home within 45 minutes.
        row(list, "Work ( 45 min )")
        tap(row(list, "Mon 7:00 AM-9:00 AM"))
        val details = open() as RuleDetailsActivity

        tap(details.findViewById(R.id.add_button))
        val picker = open() as RuleTimePickerActivity
        // A new window starts and ends now.
        shadowOf(picker).clickMenuItem(R.id.action_save)
        assertEquals(listOf("End after start time"), toast())
        pickTime(picker, R.id.startTime_layout, "DLG_START_TIME", 18)
        pickTime(picker, R.id.endTime_layout, "DLG_END_TIME", 20)
        tap(picker.findViewById(R.id.t_toggleButton))
        shadowOf(picker).clickMenuItem(R.id.action_save)
        returnFrom(picker, details)
        // Monday 7-9 and Tuesday 18-20, in seconds of the day as the seed has them.
        val rule = { held("placeRules").map { it.asJsonObject }.first { it["Id"].asInt == 6203 } }
        waitUntil("the window at the portal") { rule().toString().contains("64800") }
        assertEquals(listOf(listOf(1, 25200, 32400), listOf(2, 64800, 72000)), rule()["Params"].asJsonObject["TimeProfile"].asJsonObject["Entries"].asJsonArray
            .map { e -> listOf("DayOfWeek", "StartTime", "EndTime").map { e.asJsonObject[it].asInt } })
    }
}
