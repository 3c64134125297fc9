package com.veldevan.viper.features.splash

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.authentication.AuthenticationActivity
import com.veldevan.viper.features.consents.ConsentsActivity
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Jobs 1, 2, 9 and 10: start, sign in, the main shell, log out. */
class StartAndSignInTest : AppTest() {

    @Test
    fun signedOutStartOpensSignInAndAWrongPasswordStaysThere() {
        val login = launch()
        assertTrue(login is AuthenticationActivity)
        signIn(login, password = "wrong")
        val error = waitFor("an error") { ShadowToast.getLatestToast()?.let { texts(it.view!!) }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("The user name or password is incorrect."), error)
        assertFalse(MyApp.instance.isLoggedIn())
        assertFalse(login.isFinishing)

        signIn(login)
        // The served configuration turns consents on, and this user has not accepted them here yet.
        assertTrue(open() is ConsentsActivity)
        assertTrue(MyApp.instance.isLoggedIn())
        assertTrue(login.isFinishing)
    }

    @Test
    fun mainShellOpensItsTabsAndSideMenuScreens() {
        val main = signInToMain()
        val destination = { Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination!!.id }
        // The selected vehicle, the served configuration's tab bar, the dashboard's first tile.
        assertEquals(R.id.dashboardFragment, destination())
        waitUntil("the dashboard") { texts(main).containsAll(listOf("Family Octavia (mHub)", "Home", "DISTANCE")) }
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomBarTabs).menu
        assertEquals(listOf("Home", "Log book", "Location", "Trouble codes"), (0 until 4).map { tabs.getItem(it).title.toString() })
        tapTab(main, "Log book")
        waitUntil("the log book") { destination() == R.id.logBookFragment }
        tapSideMenu(main, "Settings")
        waitUntil("the settings") { destination() == R.id.settingsFragment }
    }

    @Test
    fun loggingOutOpensSignInAndTheNextUserGetsHisOwnMenu() {
        // Jonas drives the Octavia: the mHub configuration and menu.
        val main = signInToMain("jonas.lind", "Lind-Drive-7")
        val title = { screen: ScreenType -> main.getString(screen.titleResId) }
        assertTrue(title(ScreenType.MHUB) in sideMenu(main))
        // A signed-in start goes straight to the main screen.
        assertTrue(launch() is MainActivity)
        tapSideMenu(main, main.getString(ScreenType.LOGOUT.titleResId))
        val dialog = main.supportFragmentManager.findFragmentByTag("DLG_LOGOUT") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.yesBtn).performClick()
        val login = open()
        assertTrue(login is AuthenticationActivity)
        assertFalse(MyApp.instance.isLoggedIn())
        // Mads, whose only car is a SmartDrive phone, signs in on the same phone: his configuration and menu, not the mHub one.
        signIn(login, "mads.berg", "Berg-Drive-5")
        val menu = sideMenu(open() as MainActivity)
        assertTrue(menu.toString(), menu.containsAll(listOf(title(ScreenType.MBEACONS), title(ScreenType.IMAGE_RECOGNITION))))
        assertFalse(menu.toString(), title(ScreenType.MHUB) in menu)
    }

    /** The rows of [main]'s side menu, scrolled through from the top. */
    private fun sideMenu(main: MainActivity): Set<String> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = mutableSetOf<String>()
        repeat(20) { rows += texts(list); list.scrollBy(0, list.height / 2); idle() }
        return rows
    }
}
