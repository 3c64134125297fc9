package com.veldevan.viper.features.authentication.forgot_password

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.consents.ConsentsActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 5: reset a forgotten password with the sent code and sign in with the new one. */
class PasswordResetTest : AppTest() {

    /** The message of the dialog on screen, after tapping its OK. */
    private fun dialogMessage(): String {
        // Polls until the latest dialog is one that is showing, so a dialog that has already
        // closed is never read.
        val dialog = waitFor("a dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val msg = dialog.findViewById<TextView>(R.id.msgView).text.toString()
        dialog.findViewById<View>(R.id.okBtn).performClick()
        // Waiting for it to close means the next dialogMessage call finds a new dialog rather than
        // this one.
        waitUntil("the dialog to close") { !dialog.isShowing }
        return msg
    }

    @Test
    fun mismatchedPasswordsAreRefusedAndTheNewPasswordSignsIn() {
        val login = launch()
        login.findViewById<View>(R.id.forgotPasswordButton).performClick()
        waitFor("the reset screen") { login.findViewById<View>(R.id.resetButton) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the user takes a moment to type
        login.findViewById<TextView>(R.id.usernameEditText).text = "anna.berg"
        login.findViewById<View>(R.id.resetButton).performClick()

        val code = waitFor("the new-password screen") { login.findViewById<TextView>(R.id.codeView) }
        // Submit waits for the whole form.
        assertFalse(login.findViewById<View>(R.id.submitButton).isEnabled)
        code.text = standIn.sentCode("anna.berg")
        login.findViewById<TextView>(R.id.newPwView).text = "Drive-2027!"
        assertFalse(login.findViewById<View>(R.id.submitButton).isEnabled)
        login.findViewById<TextView>(R.id.confirmNewPwView).text = "Drive-2027?"
        // Submit turns on once all three fields are filled, even though they differ; the mismatch
        // is only reported in a dialog after the tap.
        assertTrue(login.findViewById<View>(R.id.submitButton).isEnabled)
        login.findViewById<View>(R.id.submitButton).performClick()
        assertEquals(login.getString(R.string.new_passwords_match_error), dialogMessage())

        login.findViewById<TextView>(R.id.confirmNewPwView).text = "Drive-2027!"
        login.findViewById<View>(R.id.submitButton).performClick()
        assertEquals(login.getString(R.string.password_changed), dialogMessage())
        waitFor("the sign-in screen") { login.findViewById<View>(R.id.loginButton) }
        signIn(login, password = "Drive-2027!")
        assertTrue(open() is ConsentsActivity)
    }
}
