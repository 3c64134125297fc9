package com.veldevan.viper.features.log_book

import android.location.Address
import android.location.Geocoder
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.features.held
import com.veldevan.viper.features.trip_details.TripDetailsActivity
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/** Job 24: the log book of a period with its score summary and the trip in progress. */
class LogBookTest : DrivingScreens() {

    /** A phone with no network for address lookups: each one fails, as Android's geocoder does offline. */
    @Implements(Geocoder::class)
    class OfflineGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = throw IOException("offline")
    }

    @Test
    @Config(shadows = [OfflineGeocoder::class])
    fun theLogBookShowsThePeriodsTripsAndScore() {
        // The phone keeps India's time, half an hour off any whole-hour zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        val main = signInToMain()
        tapTab(main, main.getString(ScreenType.LOG_BOOK.titleResId))
        val list = main.findViewById<RecyclerView>(R.id.tripContentList)
        // The Octavia's trip of two days ago, on a row that is on screen.
        val trip = row(list, "Vesterbrogade, København")
        assertTrue(trip.height > 0 && list.height > 0)
        waitUntil("its score") { main.findViewById<TextView>(R.id.totalScoreLabel).text.toString() == "90" }
        pickPeriod(main, "12 months")
        waitUntil("the year's trips") { list.adapter!!.itemCount > 8 }
        // Scrolling down to the trip from Roskilde two months ago.
        waitUntil("the Roskilde trip") { list.scrollBy(0, 30); (0 until list.childCount).any { "Roskilde station" in texts(list.getChildAt(it)) } }
        // The Octavia's trip in progress since twenty minutes ago, up to its last position five minutes ago.
        // Its card comes in on top of the list, above the rows shown: scrolled up to.
        val card = waitFor("the trip in progress") {
            list.scrollToPosition(0)
            (0 until list.childCount).map(list::getChildAt).firstOrNull { row -> texts(row).any { "km, 00:15:00" in it } }
        }
        assertTrue(texts(card).toString(), "6.92km, 00:15:00" in texts(card))
        tap(card)
        val details = open() as TripDetailsActivity
        // It began at its first position, shown in the phone's time, with no address to name.
        val began = standIn.held().getAsJsonArray("mzoneEvents")[0].asJsonObject["T"].asLong
        assertEquals(Instant.ofEpochMilli(began).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm")),
            details.findViewById<TextView>(R.id.unfinishedTripDestinationStartTime).text.toString())
        assertEquals(details.getString(R.string.unfinished_trip_could_not_process_location_address),
            details.findViewById<TextView>(R.id.unfinishedTripDestinationStart).text.toString())
        mapsReady(details)
        assertEquals(listOf(LatLng(55.672, 12.554), LatLng(55.6921, 12.5412), LatLng(55.7125, 12.5291), LatLng(55.7308, 12.5182)),
            mapCalls<PolylineOptions>("addPolyline").last().points)
    }
}
