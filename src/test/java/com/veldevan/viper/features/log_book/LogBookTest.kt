package com.veldevan.viper.features.log_book

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 24: the log book of a period with its score summary. */
class LogBookTest : DrivingScreens() {

    @Test
    fun theLogBookShowsThePeriodsTripsAndScore() {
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
    }
}
