/*
 * Edits the personal details. A blank name is refused, and a saved name comes back after leaving
 * the screen and reopening it. open navigates through the side menu and waits for loaded details.
 * save fills the name and email and taps save.
 */
package com.veldevan.viper.features.personal_details

import android.view.View
import android.widget.TextView
import com.veldevan.viper.R
import com.veldevan.viper.features.MainScreenTest
import com.veldevan.viper.model.ScreenType
import org.junit.Test

/** Job 15: editing the personal details; reopened, they show the saved values. */
class PersonalDetailsTest : MainScreenTest() {

    @Test
    fun anEmptyNameIsRefusedAndASavedNameShowsWhenReopened() {
        val main = signInToMain()
        // Waiting for a non-empty name ensures the fields hold loaded values before they are
        // edited or read.
        val open = {
            tapSideMenu(main, main.getString(ScreenType.PERSONAL_DETAILS.titleResId))
            screen(main, PersonalDetailsFragment::class.java).requireView().also { view ->
                waitUntil("the details") { view.findViewById<TextView>(R.id.nameEditText).text.isNotEmpty() }
            }
        }
        // This is a var because it is reassigned on reopening; save reads it at call time, so it
        // edits whichever view is current.
        var view = open()
        val save = { name: String ->
            view.findViewById<TextView>(R.id.nameEditText).text = name
            view.findViewById<TextView>(R.id.emailEditText).text = "anna@berg.example"
            view.findViewById<View>(R.id.profileDetailsSaveButton).performClick()
        }
        // A single space still counts as an empty name.
        save(" ")
        waitForToast("Enter your name.")
        save("Berg-Lind")
        waitForToast("Success")

        // Leaving for settings means the details are shown afresh when reopened.
        tapSideMenu(main, main.getString(ScreenType.SETTINGS.titleResId))
        view = open()
        waitUntil("the saved details") {
            texts(view).containsAll(listOf("Berg-Lind", "anna@berg.example", "+4533123456"))
        }
    }
}
