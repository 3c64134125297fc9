/*
 * From the dashboard, finds the tile whose texts include EXCEPTIONS among four tile containers and
 * opens the notifications. It then taps the Cornering row and checks that the trip details show
 * that exception and the trip's start address.
 */
package com.veldevan.viper.features.notifications

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.features.trip_details.TripDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 18: the driving exceptions of a period, each opening its trip. */
class NotificationsTest : DrivingScreens() {

    @Test
    fun theWeeksExceptionOpensItsTrip() {
        val main = signInToMain()
        // The dashboard's exceptions tile opens the notifications.
        val tiles = listOf(R.id.firstDashboardItemContainer, R.id.secondDashboardItemContainer, R.id.thirdDashboardItemContainer, R.id.fourthDashboardItemContainer)
        // The exceptions tile has no fixed position. Containers that are absent are dropped by
        // mapNotNull, and waitFor retries until some tile's texts include EXCEPTIONS.
        tap(waitFor("the exceptions tile") { tiles.mapNotNull { main.findViewById<View>(it) }.firstOrNull { "EXCEPTIONS" in texts(it) } })
        val list = waitFor("the notifications") { main.findViewById<RecyclerView>(R.id.contentList) }
        // The Octavia cornered harshly two days ago.
        tap(row(list, "Cornering"))
        val trip = open() as TripDetailsActivity
        assertEquals("Cornering", trip.findViewById<TextView>(R.id.exceptionType).text.toString())
        assertEquals("Vesterbrogade, København", trip.findViewById<TextView>(R.id.tripStartAddress).text.toString())
    }
}
