/*
 * Enters the Work place at the phone's current position, opens the logged-events screen and checks
 * three things. The event under the POI group opens a map with exactly one marker at the place.
 * Sharing the day zips a text file that names the event. Picking yesterday shows the empty view
 * and hides the share button. The chooser activity and its intent filter are registered first, so
 * that the ACTION_CHOOSER intent started by sharing has an activity to resolve to.
 */
package com.veldevan.viper.features.smart_log

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.model.ScreenType
import com.veldevan.viper.view.CalendarView
import java.util.zip.ZipInputStream
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 22: the app's own event log of a day, an event on the map, shared as a file. */
class SmartLogTest : DrivingScreens() {

    @Test
    fun theDaysEventsAreSharedAndAnEmptyDaySaysSo() {
        // The phone's share sheet, which Android has and Robolectric lacks.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        grantSmartDrivePermissions()
        val main = signInToMain()
        // The phone and the place share one position, so the marker check holds whichever of the
        // two the logged event records.
        phoneAt(55.7704, 12.5038)
        enterPlace(6102, "Work", 55.7704, 12.5038)
        tapSideMenu(main, main.getString(ScreenType.LOGGED_EVENTS.titleResId))
        // The wait ends only once the shown screen is the logged-events fragment and its list has
        // been built.
        val list = waitFor("the log") { (screen(main) as? LoggedEventsFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        val log = screen(main).requireView()
        // The group opens in place; its event's map icon shows where it happened.
        tap(row(list, "POI"))
        tap(row(list, "Work (6102)").findViewById(R.id.mapIcon))
        val map = open() as LoggedEventMapActivity
        mapsReady(map)
        // Exactly one addMarker call may have been made on the map; a second marker fails single.
        assertEquals(LatLng(55.7704, 12.5038), mapCalls<MarkerOptions>("addMarker").single().position)
        map.finish()

        tap(log.findViewById(R.id.shareBtn))
        val share = waitFor("the share sheet") { shadowOf(app).nextStartedActivity }
        val zip = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the first entry of the zip is read, and it is decoded as text.
        val file = ZipInputStream(app.contentResolver.openInputStream(zip)).run { nextEntry; readBytes().decodeToString() }
        assertTrue(file, "Event place entry: Work (6102)" in file)

        // Yesterday nothing was logged: the screen says so and offers nothing to share.
        tap(log.findViewById(R.id.dateView))
        val pick = screen(main).parentFragmentManager.findFragmentByTag("DLG_DATE") as DialogFragment
        val yesterday = DateTime.now().minusDays(1)
        // Setting selectedDate directly picks the day without tapping the calendar; tapping
        // doneBtn then applies it to the log.
        pick.requireView().findViewById<CalendarView>(R.id.calendarView).selectedDate = CalendarDay.from(yesterday.year, yesterday.monthOfYear, yesterday.dayOfMonth)
        tap(pick.requireView().findViewById(R.id.doneBtn))
        waitUntil("the empty day") { log.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(View.GONE, log.findViewById<View>(R.id.shareBtn).visibility)
    }
}
