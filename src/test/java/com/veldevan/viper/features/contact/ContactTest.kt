/*
 * Opens the "Contact us" dialog from the tab bar and checks the result. Tapping the tab twice must
 * leave exactly one ContactDialog, whose texts are compared in order. Tapping the roadside
 * assistance button must then start a dial intent for its number.
 */
package com.veldevan.viper.features.contact

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.veldevan.viper.R
import com.veldevan.viper.features.MainScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 23: Contact us from the tab bar, calling roadside assistance. */
class ContactTest : MainScreenTest() {

    @Test
    fun contactUsOpensOnceAndDialsRoadsideAssistance() {
        val main = signInToMain()
        // A second tap does not stack a second dialog.
        tapTab(main, "Contact us")
        tapTab(main, "Contact us")
        // Every ContactDialog currently held by the fragment manager is counted, so a second
        // stacked dialog would make the size 2.
        val dialogs = main.supportFragmentManager.fragments.filterIsInstance<ContactDialog>()
        assertEquals(1, dialogs.size)
        // The dialog's texts are checked as an exact, ordered list, so an extra or reordered label
        // fails.
        val view = (dialogs[0] as DialogFragment).requireView()
        assertEquals(listOf("Breakdown or accident?", "Roadside assistance answers around the clock.", "Contact us",
            "Call customer service", "Call roadside assistance"), texts(view))

        // Pending started activities are drained so the next one read can only come from the
        // button click.
        while (shadowOf(app).nextStartedActivity != null) Unit
        view.findViewById<View>(R.id.secondOptionCallButton).performClick()
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:1100000000", call.dataString)
    }
}
