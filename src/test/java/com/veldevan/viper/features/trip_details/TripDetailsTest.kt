/*
 * Opens a trip from the log book and checks its map: the last polyline starts at the trip's first
 * point, and a marker sits at the cornering spot. Through the trip's popup menu, changing snapping
 * must draw the route again from the same start. Exporting business trips must produce a zipped
 * CSV through the share sheet that names both ends of the trip. Marking the trip private must
 * reach trip 70011 in the held trips.
 */
package com.veldevan.viper.features.trip_details

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.model.ScreenType
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 25: a trip's route and exceptions, exporting the business trips as CSV, marking a trip private. */
class TripDetailsTest : DrivingScreens() {

    /**
     * Taps the trip details action and returns the content of the most recent popup window, so
     * each call opens and reads a fresh menu.
     */
    private fun popup(trip: TripDetailsActivity): View {
        tap(trip.findViewById(R.id.action_trip_details))
        return shadowOf(app).latestPopupWindow.contentView
    }

    @Test
    fun aTripShowsItsRouteExportsTheBusinessTripsAndBecomesPrivate() {
        // The phone's share sheet, which Android has and Robolectric lacks.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val main = signInToMain()
        tapTab(main, main.getString(ScreenType.LOG_BOOK.titleResId))
        tap(row(main.findViewById(R.id.tripContentList), "Vesterbrogade, København"))
        val trip = open() as TripDetailsActivity
        mapsReady(trip)
        // From Vesterbrogade to Lyngby, with the cornering on the way.
        assertEquals(LatLng(55.672, 12.554), mapCalls<PolylineOptions>("addPolyline").last().points.first())
        assertTrue(mapCalls<MarkerOptions>("addMarker").any { it.position == LatLng(55.69236, 12.54185) })

        // Snapping with no usable key draws the captured route again.
        val drawn = mapCalls<PolylineOptions>("addPolyline").size
        // The count taken before the tap lets the wait tell a newly drawn polyline from those
        // drawn when the map became ready.
        tap(popup(trip).findViewById(R.id.popupChangeSnappingPreferenceAction))
        waitUntil("the route drawn again") { mapCalls<PolylineOptions>("addPolyline").size > drawn }
        assertEquals(LatLng(55.672, 12.554), mapCalls<PolylineOptions>("addPolyline").last().points.first())

        val export = popup(trip).findViewById<TextView>(R.id.popupExportBusinessTripsAction)
        assertEquals("Export business trips (CSV)", export.text.toString())
        tap(export)
        val share = waitFor("the share sheet") { shadowOf(app).nextStartedActivity }
        val zip = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The CSV is the first entry of the zip streamed through the chooser's wrapped intent.
        val csv = ZipInputStream(app.contentResolver.openInputStream(zip)).run { nextEntry; readBytes().decodeToString() }
        assertTrue(csv, "Vesterbrogade, København" in csv && "Lyngby Hovedgade" in csv)

        val mark = popup(trip).findViewById<TextView>(R.id.popupMarkTripAsBusinessAction)
        // The action reads Mark as private trip because the trip starts as a business trip, so
        // tapping it turns the trip private.
        assertEquals("Mark as private trip", mark.text.toString())
        tap(mark)
        waitUntil("a private trip at the portal") { !held("trips").map { it.asJsonObject }.first { it["Id"].asInt == 70011 }["IsBusiness"].asBoolean }
    }
}
