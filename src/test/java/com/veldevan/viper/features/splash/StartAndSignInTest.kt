package com.veldevan.viper.features.splash

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.test.core.app.ApplicationProvider
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.PreferencesHelper
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.authentication.AuthenticationActivity
import com.veldevan.viper.features.consents.ConsentsActivity
import com.veldevan.standin.PortalStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app as Android starts it: MyApp from the manifest, the launcher SplashActivity, against the
 * portal stand-in that the target-server setting points at.
 */
@RunWith(RobolectricTestRunner::class)
class StartAndSignInTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var standIn: PortalStandIn

    @Before
    fun pointAtStandIn() {
        standIn = PortalStandIn.start(0)
        MyApp.instance.setTargetServer(standIn.baseUrl())
        // A session an earlier test class left signed in ends here, and its logout opens sign-in: not this test's start.
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(app).nextStartedActivity != null) Unit
        // On a device Retrofit answers on the main thread; under the JVM on OkHttp's threads,
        // which therefore count as the main thread for LiveData here.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = Thread(runnable).start()
            override fun postToMainThread(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
            override fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread() ||
                Thread.currentThread().name.startsWith("OkHttp")
        })
    }

    @After
    fun stop() {
        ArchTaskExecutor.getInstance().setDelegate(null)
        standIn.stop()
        // A new process starts without them: the next test's MyApp inits them with its own preferences.
        PortalApiClient::class.java.getDeclaredField("sPortalApiClient").apply { isAccessible = true }.set(null, null)
        PreferencesHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Lets the main looper's clock run with real time, for the stand-in's answers, until an activity is started. */
    private fun nextStarted(): Intent {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no screen opened")
    }

    private fun startApp(): Intent {
        assertNull(shadowOf(app).nextStartedActivity)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return nextStarted()
    }

    @Test
    fun signedOutStartOpensSignIn() {
        assertEquals(AuthenticationActivity::class.java.name, startApp().component!!.className)
    }

    @Test
    fun signingInOpensTheNextScreen() {
        val login = Robolectric.buildActivity(AuthenticationActivity::class.java, startApp()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<EditText>(R.id.usernameEditText).setText("anna.berg")
        login.findViewById<EditText>(R.id.passwordEditText).setText("Drive-2026!")
        login.findViewById<android.view.View>(R.id.loginButton).performClick()

        // The served configuration turns consents on, and this user has not accepted them here yet.
        assertEquals(ConsentsActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(MyApp.instance.isLoggedIn())
        assertTrue(login.isFinishing)
    }
}
