package com.veldevan.viper.features.all_notifications

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.model.ScreenType
import org.junit.Test

/** Job 19: the inbox of all notifications (driving exceptions, crashes from MZone, messages) and its filter. */
class AllNotificationsTest : DrivingScreens() {

    @Test
    fun theInboxListsWhatHappenedAndItsFilterHidesAGroup() {
        // The Octavia's mHub reported a crash an hour ago; MZone names it by its analysis.
        val crash = "Accident Analysis - Accident Peak Above Threshold"
        val trip = held("trips").map { it.asJsonObject }.first { it["Id"].asInt == 70011 }
        trip.getAsJsonArray("Exceptions").add(JsonParser.parseString(
            """{"T": ${System.currentTimeMillis() - 3600_000}, "Position": [12.5418, 55.6923], "EventExceptionType": "$crash"}"""))
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.ALL_NOTIFICATIONS.titleResId))
        val list = waitFor("the inbox") { main.findViewById<RecyclerView>(R.id.genericNotificationsContent) }
        // On its first showing: what each of its requests fetched, a place entry and a group message too.
        row(list, crash)
        row(list, "Cornering")
        row(list, "Entered place")
        row(list, "Group message")

        // Driving exceptions switched off in the filter: back on the inbox, they are gone, the crash stays.
        tap(main.findViewById(R.id.screenAllNotificationsFilterContainer))
        main.findViewById<SwitchCompat>(R.id.switch_driving_exceptions).isChecked = false
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        waitUntil("the inbox without driving exceptions") {
            main.findViewById<View>(R.id.genericNotificationsContent)?.let { texts(it) }?.let { crash in it && "Cornering" !in it } == true
        }
    }
}
