package com.veldevan.viper.features.location

import android.Manifest
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 26: where the vehicles are, on the map and by search. */
class LocationTest : DrivingScreens() {

    @Test
    fun eachVehicleStandsWhereItsLastTripEnded() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = signInToMain()
        tapTab(main, main.getString(ScreenType.LOCATION.titleResId))
        mapsReady(main)
        waitUntil("two markers") { mapCalls<MarkerOptions>("addMarker").size == 2 }
        // The Octavia in Lyngby, Anna's phone in Nørregade.
        val lyngby = LatLng(55.7704, 12.5038)
        assertEquals(setOf(lyngby, LatLng(55.6805, 12.572)), mapCalls<MarkerOptions>("addMarker").map { it.position }.toSet())

        // A search for a vehicle that is not there finds nothing, and says so when tapped.
        val search = main.findViewById<SearchView>(R.id.search_view)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        search.setQuery("Volvo", false)
        tap(row(list, "Nothing found"))
        assertEquals(listOf("No unit location found"), toast())
        search.setQuery("Octavia", false)
        tap(row(list, "Family Octavia"))
        assertEquals(lyngby, mapCalls<LatLng>("newLatLngZoom").last())
    }
}
