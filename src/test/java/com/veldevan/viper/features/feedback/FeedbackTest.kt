/*
 * Opens driving feedback from the side menu. For the default week the Octavia must show the
 * empty-content view. Picking "12 months" must list feedback rows and hide the empty view.
 */
package com.veldevan.viper.features.feedback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 21: driving feedback by period. */
class FeedbackTest : DrivingScreens() {

    @Test
    fun aWeekWithoutFeedbackSaysSoAndTwelveMonthsListIt() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.FEEDBACK.titleResId))
        // The Octavia had no feedback this week.
        waitUntil("the empty text") { main.findViewById<View>(R.id.emptyContentView).visibility == View.VISIBLE }
        assertEquals(listOf("Empty feedback"), texts(main.findViewById<View>(R.id.emptyContentView)))
        pickPeriod(main, "12 months")
        val list = main.findViewById<RecyclerView>(R.id.feedbackContent)
        row(list, "Take corners calmly")
        row(list, "Fewer harsh starts than last quarter.")
        // Once rows are shown, the empty view is GONE rather than merely invisible.
        assertEquals(View.GONE, main.findViewById<View>(R.id.emptyContentView).visibility)
    }
}
