/*
 * Opens the upcoming services list, expands the Annual service row and loads the workshop quotes
 * for a fixed position. It then ticks the quoted workshop and opens the booking screen. A booking
 * with no date must be refused with a Choose date toast. With a date two days ahead, the screen
 * must finish and leave service job 7201 booked at workshop 7101.
 */
package com.veldevan.viper.features.upcoming_services

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.dropStarted
import com.veldevan.viper.features.held
import com.veldevan.viper.features.lastToast
import com.veldevan.viper.features.screen
import com.veldevan.viper.model.ScreenType
import com.veldevan.viper.view.CalendarView
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 34: booking an upcoming service at a quoted workshop. */
class UpcomingServicesTest : AppTest() {

    @Test
    fun bookingWithoutADateIsRefusedAndWithOneBooksTheQuotedWorkshop() {
        val main = signInToMain().also { app.dropStarted() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        tapSideMenu(main, main.getString(ScreenType.UPCOMING_SERVICES.titleResId))
        val services = waitFor("the screen") { main.screen<UpcomingServicesFragment>() }
        val list = services.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are searched among the list's current children, so the row must be laid out on
        // screen, not just held by the adapter.
        val row = waitFor("the services") { (0 until list.childCount).map(list::getChildAt).firstOrNull { "Annual service" in texts(it) } }
        row.findViewById<View>(R.id.expandImage).performClick()
        // Fused location never answers here: the host hands in a position in Valby, as its listener would.
        ViewModelProvider(services, ServiceViewModel.Factory(7201)).get("7201", ServiceViewModel::class.java).loadQuotes(55.66, 12.51)
        val quote = waitFor("the quotes") { row.findViewById<View>(R.id.quotesContainer).takeIf { "Valby Auto" in texts(it) } }
        quote.findViewById<View>(R.id.checkBox).performClick()
        main.findViewById<View>(R.id.actionBook).performClick()

        val book = open() as BookServiceActivity
        waitUntil("the quote") { book.findViewById<TextView>(R.id.workshopNameView).text.toString() == "Valby Auto" }
        book.findViewById<View>(R.id.bookButton).performClick()
        assertEquals(listOf("Choose date"), texts(lastToast()!!))
        // Two days ahead is now plus 2 × 86,400,000 ms.
        book.findViewById<CalendarView>(R.id.calendarView).selectedDate = CalendarDay.from(Date(System.currentTimeMillis() + 2 * 86_400_000L))
        book.findViewById<View>(R.id.bookButton).performClick()
        waitUntil("the booking") { book.isFinishing }
        val job = standIn.held().getAsJsonArray("serviceJobs").map { it.asJsonObject }.first { it["Id"].asInt == 7201 }
        assertEquals(listOf("Booked", "7101"), listOf(job["Status"].asString, job["_workshop"].asString))
    }
}
