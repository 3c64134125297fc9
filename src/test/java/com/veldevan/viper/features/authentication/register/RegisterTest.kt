/*
 * Registers without a phone code. With "registrationOtp" turned off before launch, the register
 * button opens the form for user name, password, share code and policy number. A share code is
 * refused with a toast. The same form is then resubmitted with the share code cleared and a policy
 * number filled in. That succeeds, leads to the consents screen and leaves the app signed in. The
 * same field views are reused for the retry, because the form stays on screen after the refusal.
 */
package com.veldevan.viper.features.authentication.register

import android.view.View
import android.widget.TextView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.consents.ConsentsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 3: register with a share code or a policy number. */
class RegisterTest : AppTest() {

    /**
     * Waits, with the text itself as the label, until the latest toast's view contains that text.
     * A missing toast or view counts as false, not as a failure.
     */
    private fun toast(text: String) = waitUntil(text) { ShadowToast.getLatestToast()?.view?.let { text in texts(it) } == true }

    @Test
    fun aUsedShareCodeIsRefusedAndThePolicyNumberRegisters() {
        // A configuration without registration by phone opens the share code / policy number form.
        standIn.setLoginOption("registrationOtp", false)
        val login = launch()
        login.findViewById<View>(R.id.registerButton).performClick()
        // The registration fields appear only after the first register click, so the share code
        // field is waited for.
        val shareCode = waitFor("the registration form") { login.findViewById<TextView>(R.id.shareCodeEditText) }
        login.findViewById<TextView>(R.id.usernameEditText).text = "eva.holm"
        login.findViewById<TextView>(R.id.passwordEditText).text = "Holm-Drive-3"
        login.findViewById<TextView>(R.id.confirmPasswordEditText).text = "Holm-Drive-3"
        shareCode.text = "482913"
        login.findViewById<View>(R.id.registerButton).performClick()
        // After this refusal the filled user name and passwords stay in their fields, so the retry
        // only changes the two code fields.
        toast(login.getString(R.string.invalid_code))

        // The same user name again, with the policy number instead.
        shareCode.text = ""
        login.findViewById<TextView>(R.id.policyNumberEditText).text = "884120"
        login.findViewById<View>(R.id.registerButton).performClick()
        toast(login.getString(R.string.account_registration_successful))
        // A successful registration goes to the consents screen rather than the intro.
        assertTrue(open() is ConsentsActivity)
        assertTrue(MyApp.instance.isLoggedIn())
    }
}
