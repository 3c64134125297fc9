package com.veldevan.host

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veldevan.standin.PortalStandIn
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.features.splash.SplashActivity
import com.veldevan.viper.utils.PrefUtil
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers

/**
 * The app as Android starts it, for the start and the tests: MyApp from the manifest with the
 * manifest's content providers, the launcher SplashActivity, and the portal stand-in on this machine
 * that the target-server setting points at. Each test class runs in a process of its own (surefire).
 */
@RunWith(AppRunner::class)
abstract class AppTest {

    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected lateinit var standIn: PortalStandIn

    @Before
    fun startHost() {
        standIn = PortalStandIn.start(0)
        // Android creates the manifest's providers for the app's process; Robolectric does not.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        MyApp.instance.setTargetServer(standIn.baseUrl())
    }

    @After
    fun stopHost() = standIn.stop()

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper with real time, for the stand-in's answers, until [done] gives a value. */
    protected fun <T : Any> waitFor(what: String, seconds: Int = 20, done: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            done()?.let { return it }
            Thread.sleep(2)
        }
        throw AssertionError("waited in vain for $what")
    }

    protected fun waitUntil(what: String, seconds: Int = 20, done: () -> Boolean) = waitFor(what, seconds) { if (done()) true else null }

    /** The next activity the app starts, as Android would open it. */
    protected fun open(): Activity {
        val intent = waitFor("a screen to open") { shadowOf(app).nextStartedActivity }
        return open(intent)
    }

    protected fun open(intent: Intent): Activity {
        val type = Class.forName((intent.component ?: throw AssertionError("not a screen of the app: $intent")).className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Turns the phone: Android recreates [activity] from its saved state, as a new instance. */
    protected fun <T : Activity> rotate(activity: T): T {
        val controller = ReflectionHelpers.getField<ActivityController<T>>(shadowOf(activity), "controller")
        controller.recreate()
        idle()
        return controller.get()
    }

    /** Taps the launcher icon: SplashActivity waits for the configuration and opens the next screen. */
    protected fun launch(): Activity {
        while (shadowOf(app).nextStartedActivity != null) Unit
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return open()
    }

    /** Types the user name and password on the sign-in screen and taps Log in. */
    protected fun signIn(login: Activity, user: String = "anna.berg", password: String = "Drive-2026!") {
        login.findViewById<TextView>(R.id.usernameEditText).text = user
        login.findViewById<TextView>(R.id.passwordEditText).text = password
        login.findViewById<View>(R.id.loginButton).performClick()
    }

    /**
     * Signs in as a user who has passed consents and the intro on this phone before, and granted
     * the app's permissions: the main screen opens.
     */
    protected fun signInToMain(user: String = "anna.berg", password: String = "Drive-2026!"): MainActivity {
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        ShadowSettings.setCanDrawOverlays(true)
        PrefUtil.setBoolean("PREF_CONSENTS_COMPLETED", true)
        PrefUtil.setInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 101)
        signIn(launch(), user, password)
        return open() as MainActivity
    }

    /** Taps the side menu's row titled [title], scrolling the menu to it. */
    protected fun tapSideMenu(main: Activity, title: String) {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        repeat(20) {
            (0 until list.childCount).map(list::getChildAt).firstOrNull { title in texts(it) }?.let {
                it.performClick()
                // The main screen navigates 150 ms after the drawer closes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                return
            }
            list.scrollBy(0, list.height / 2)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no side-menu row $title")
    }

    /** Taps the tab bar's item titled [title]. */
    protected fun tapTab(main: Activity, title: String) {
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomBarTabs)
        val item = (0 until tabs.menu.size()).map(tabs.menu::getItem).first { it.title.toString() == title }
        tabs.findViewById<View>(item.itemId).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The texts a user sees on [activity]'s screen, top to bottom. */
    protected fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
