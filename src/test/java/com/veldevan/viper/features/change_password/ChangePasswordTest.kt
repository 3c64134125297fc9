/*
 * Changes the password from Settings and then proves that the new one works. The "Change password"
 * row opens the change screen, and a shared lambda fills and saves it twice. The first try uses
 * mismatched new passwords and must be refused by toast. The second uses matching ones and must
 * succeed. The test then logs out through the confirmation dialog and signs in again with only the
 * new password.
 */
package com.veldevan.viper.features.change_password

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.MainScreenTest
import com.veldevan.viper.features.settings.SettingsFragment
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 14: changing the password from the settings; the new one signs in. */
class ChangePasswordTest : MainScreenTest() {

    @Test
    fun aMismatchIsRefusedAndTheNewPasswordSignsIn() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.SETTINGS.titleResId))
        tapRow(screen(main, SettingsFragment::class.java).requireView().findViewById<RecyclerView>(R.id.settingsRecyclerView), "Change password")
        val screen = open()
        // The current password is the same on both tries, so only the two new fields decide
        // whether saving is refused.
        val change = { new: String, again: String ->
            screen.findViewById<TextView>(R.id.currentEditText).text = "Drive-2026!"
            screen.findViewById<TextView>(R.id.newEditText).text = new
            screen.findViewById<TextView>(R.id.newAgainEditText).text = again
            screen.findViewById<View>(R.id.saveButton).performClick()
        }
        // The two new values differ only by swapped digits, so this save must fail the match
        // check.
        change("Drive-2027!", "Drive-2072!")
        waitForToast("The new passwords do not match.")
        change("Drive-2027!", "Drive-2027!")
        waitForToast("Password changed")

        tapSideMenu(main, main.getString(ScreenType.LOGOUT.titleResId))
        (main.supportFragmentManager.findFragmentByTag("DLG_LOGOUT") as DialogFragment).requireView().findViewById<View>(R.id.yesBtn).performClick()
        // signIn is given only the new password and keeps its defaults for the rest, so reaching
        // MainActivity shows that the change took effect.
        signIn(open(), password = "Drive-2027!")
        assertTrue(open() is MainActivity)
    }
}
