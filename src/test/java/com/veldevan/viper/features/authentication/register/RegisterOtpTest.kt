/*
 * Registers a new account by phone and checks its one-time code through the login screen. The
 * first register click swaps in the sign-up form, and the second submits the email and phone and
 * brings up the code screen. The code that was sent is read back from standIn. A wrong code built
 * from it must raise the invalid-code toast before the real code signs the account in. Each view
 * lookup depends on the click before it having produced that view, so the steps only work in this
 * order.
 */
package com.veldevan.viper.features.authentication.register

import android.view.View
import android.widget.TextView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.intro.IntroActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 4: register by phone and verify the one-time code. */
class RegisterOtpTest : AppTest() {

    @Test
    fun aWrongCodeIsRefusedAndTheSentCodeSignsTheNewAccountIn() {
        val login = launch()
        login.findViewById<View>(R.id.registerButton).performClick()
        // The email field exists only after the first register click replaces the form, so it is
        // waited for rather than looked up directly.
        waitFor("the sign-up form") { login.findViewById<TextView>(R.id.emailView) }.text = "eva.holm@lifedrive.example"
        login.findViewById<TextView>(R.id.phoneView).text = "+4520771122"
        login.findViewById<View>(R.id.registerButton).performClick()

        val submit = waitFor("the code screen") { login.findViewById<View>(R.id.submitButton) }
        // Submit stays disabled while the code field is still empty.
        assertFalse(submit.isEnabled)
        // The !! fails the test outright if no code was recorded for this email.
        val sent = standIn.sentCode("eva.holm@lifedrive.example")!!
        val code = login.findViewById<TextView>(R.id.editText)
        // Adding one modulo a million always gives a six-digit code that differs from the sent
        // one: "000999" becomes "001000", and "999999" wraps to "000000". A full six digits is
        // what enables submit.
        code.text = "%06d".format((sent.toInt() + 1) % 1_000_000)
        assertTrue(submit.isEnabled)
        submit.performClick()
        // A null toast or toast view counts as not yet shown, so the wait keeps polling.
        waitUntil("an error") { ShadowToast.getLatestToast()?.view?.let { login.getString(R.string.invalid_code) in texts(it) } == true }

        code.text = sent
        submit.performClick()
        // The new account has its phone as a vehicle, so signing in goes on to the intro.
        assertTrue(open() is IntroActivity)
        assertTrue(MyApp.instance.isLoggedIn())
    }
}
