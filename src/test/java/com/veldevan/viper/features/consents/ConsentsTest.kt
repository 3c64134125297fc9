/*
 * Checks the onboarding consents for an account created straight through the backend's HTTP API
 * rather than through the app. After signing in, the consents screen must list one mandatory and
 * two optional consents, each labelled with its type. Continuing before the mandatory one is
 * ticked opens a blocking dialog. Once that dialog is closed and the terms box ticked, continuing
 * reaches the intro. Finally a token is fetched from the same API and the account's accepted
 * consents are read back.
 */
package com.veldevan.viper.features.consents

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.intro.IntroActivity
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 8: consents at onboarding; a required one must be accepted before going on. */
class ConsentsTest : AppTest() {

    /** A call to the portal stand-in, as the portal's web site would make it. */
    private fun portal(path: String, body: String? = null, token: String? = null, type: String = "application/json"): String {
        // The path is appended to baseUrl unchanged, so every call passes it without a leading
        // slash.
        val c = URL(standIn.baseUrl() + path).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        // With doOutput set and a body written, HttpURLConnection sends a POST. Calls without a
        // body stay GET requests.
        body?.let { c.doOutput = true; c.setRequestProperty("Content-Type", type); c.outputStream.write(it.toByteArray()) }
        // getInputStream throws on an HTTP error status, so any failed API call fails the test
        // here.
        return c.inputStream.reader().readText()
    }

    @Test
    fun continuingWithoutTheRequiredConsentAsksForItAndAcceptingSendsIt() {
        // An account registered on the portal's web site, which has accepted nothing yet.
        portal("v1/api/Account/RegisterWithPolicyNumber", """{"UserName": "eva.holm", "Password": "Holm-Drive-3", "PolicyOrCustomerNumber": "884120"}""")
        signIn(launch(), "eva.holm", "Holm-Drive-3")
        val consents = open() as ConsentsActivity
        // The label is built from the app's own mandatory-type string, so the check follows
        // whatever that resource holds.
        val terms = "You agree to the LifeDrive terms of use. [${consents.getString(R.string.consent_type_mandatory)}]"
        waitUntil("the consents") { terms in texts(consents) }
        assertTrue(texts(consents).containsAll(listOf("Your insurer may use your driving data to price your policy. [${consents.getString(R.string.consent_type_optional)}]",
            "We may send you offers from LifeDrive partners. [${consents.getString(R.string.consent_type_optional)}]")))

        consents.findViewById<View>(R.id.continueButton).performClick()
        // The cast is to a nullable DialogFragment, so waitFor keeps polling until a fragment with
        // that tag exists.
        val dialog = waitFor("the consent-required dialog") { consents.supportFragmentManager.findFragmentByTag("ConsentRequiredDialog") as DialogFragment? }
        assertTrue(texts(dialog.requireView()).containsAll(listOf("Consent required", "Accept the required consents to continue.", "OK")))
        dialog.requireView().findViewById<View>(R.id.consentOkButton).performClick()
        waitUntil("the dialog to close") { consents.supportFragmentManager.findFragmentByTag("ConsentRequiredDialog") == null }

        val list = consents.findViewById<RecyclerView>(R.id.consentContent)
        (0 until list.childCount).map(list::getChildAt).first { terms in texts(it) }.findViewById<View>(R.id.checkBox).performClick()
        consents.findViewById<View>(R.id.continueButton).performClick()
        assertTrue(open() is IntroActivity)
        // The token comes from a form-encoded password grant, and its access_token is sent as a
        // bearer token on the next call.
        val token = JSONObject(portal("v1/token", "grant_type=password&username=eva.holm&password=Holm-Drive-3", type = "application/x-www-form-urlencoded")).getString("access_token")
        val given = portal("v1/api/Consents/ConsentedConsentDefinitions", token = token)
        // These are substring checks on the raw response body, not parsed JSON.
        assertTrue("TermsOfUse" in given)
        assertFalse("Marketing" in given)
    }
}
