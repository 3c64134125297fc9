/*
 * Opens the trouble codes tab and checks it. Two active codes must fill the top-left and top-right
 * slots, and the "show more" button must be hidden. Tapping a code must open its details. After a
 * rotation the recreated activity must show the details dialog again, with the same content.
 */
package com.veldevan.viper.features.dtc

import android.view.View
import android.widget.TextView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.dialog
import com.veldevan.viper.features.lastDialog
import com.veldevan.viper.features.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 32: the vehicle's trouble codes and a code's details. */
class DtcTest : AppTest() {

    @Test
    fun theActiveCodesShowWithoutShowMoreAndOpenTheirDetails() {
        val main = signInToMain()
        tapTab(main, main.getString(R.string.title_dtc))
        val view = waitFor("the screen") { main.screen<DtcFragment>() }.requireView()
        // This lambda reads the code text from the item view nested inside a given slot container.
        val code = { slot: Int -> view.findViewById<View>(slot).findViewById<TextView>(R.id.dtcErrorItemCode).text.toString() }
        waitUntil("the codes") { code(R.id.dtcErrorTopLeft).isNotEmpty() }
        // The slot order fixes the expected code order: top-left holds the first code.
        assertEquals(listOf("P0171", "P0420"), listOf(code(R.id.dtcErrorTopLeft), code(R.id.dtcErrorTopRight)))
        // Two codes fit the six slots: no "show more".
        assertEquals(View.GONE, view.findViewById<View>(R.id.dtcShowMoreButton).visibility)
        view.findViewById<View>(R.id.dtcErrorTopRight).performClick()
        waitUntil("the details") { texts(lastDialog()).containsAll(listOf("P0420", "Catalyst efficiency below threshold")) }
        // Turned while open, the details show again.
        val turned = rotate(main)
        waitUntil("the details again") {
            // The dialog's texts are read from its window's decor view. A missing dialog yields
            // false and keeps the wait going.
            turned.supportFragmentManager.dialog("DtcDetailedDialog")?.let { texts(it.window!!.decorView).containsAll(listOf("P0420", "Catalyst efficiency below threshold")) } == true
        }
    }
}
