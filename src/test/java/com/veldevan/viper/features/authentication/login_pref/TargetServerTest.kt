package com.veldevan.viper.features.authentication.login_pref

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldevan.host.AppTest
import com.veldevan.standin.PortalStandIn
import com.veldevan.viper.R
import com.veldevan.viper.features.consents.ConsentsActivity
import com.veldevan.viper.utils.PrefUtil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 6: change the target server behind its PIN; signing in then goes to the new server. */
class TargetServerTest : AppTest() {

    /**
     * A missing toast or view makes the chain null, which is not true, so the wait keeps polling.
     */
    private fun toast(text: String) = waitUntil(text) { ShadowToast.getLatestToast()?.view?.let { text in texts(it) } == true }

    @Test
    fun aWrongPinIsRefusedAndTheNewServerIsUsedForSigningIn() {
        val login = launch()
        login.findViewById<View>(R.id.settingsButton).performClick()
        // Null until the PIN screen's view exists inside nav_host_fragments.
        val pin = waitFor("the PIN screen") { login.findViewById<View>(R.id.nav_host_fragments)?.findViewById<TextView>(R.id.passwordEditText) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the user takes a moment to type
        pin.text = "1234"
        login.findViewById<View>(R.id.submitButton).performClick()
        toast(login.getString(R.string.login_change_server_wrong_password))

        pin.text = "0000"
        login.findViewById<View>(R.id.submitButton).performClick()
        val server = waitFor("the server screen") { login.findViewById<TextView>(R.id.serverEditText) }
        assertEquals(standIn.baseUrl(), server.text.toString())

        // The portal moves: this server stops and another one starts at another address.
        standIn.stop()
        // Reassigning standIn points the later sentCode, baseUrl and sign-in helpers at the new
        // server.
        standIn = PortalStandIn.start(0)
        server.text = standIn.baseUrl()
        login.findViewById<View>(R.id.saveButton).performClick()
        toast(login.getString(R.string.target_server_changed))
        assertEquals(standIn.baseUrl(), PrefUtil.getServerURL())

        login.findViewById<View>(R.id.closeButton).performClick()
        waitFor("the sign-in screen") { login.findViewById<View>(R.id.loginButton) }
        // The old server is stopped, so this sign-in can only succeed against the saved address.
        signIn(login)
        assertTrue(open() is ConsentsActivity)
    }
}
