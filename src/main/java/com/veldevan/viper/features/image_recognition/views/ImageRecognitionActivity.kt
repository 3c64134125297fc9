/*
 * Hosts the image-recognition screens behind a navigation drawer whose list of screen types is a
 * RecyclerView driven by NavigationAdapter. A click on the list records the selected screen, then
 * shows a logout confirmation, sends log files, or navigates the NavController after a short
 * delay. Network state reaches a banner fragment from two paths: a live-data observer, and a
 * manual check that runs 1.5 seconds after start-up and after each list click. The banner is never
 * shown while NEW_SESSION is the selected screen. setContentView must run before any of the
 * binding accessors below are used.
 */
package com.veldevan.viper.features.image_recognition.views

import android.os.Bundle
import android.view.MenuItem

import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldevan.ibeacons.util.NetworkUtil
import com.google.android.material.navigation.NavigationView
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.dialog.ConfirmDialog
import com.veldevan.viper.features.navigation.NavigationAdapter
import com.veldevan.viper.features.network.NetworkConnectionFragment
import com.veldevan.viper.model.ScreenType
import com.veldevan.viper.model.networkConnection.NetworkConnectionLiveData
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.sendLogFiles
import com.veldevan.viper.utils.setupStatusBar

import android.view.ViewGroup
import com.veldevan.viper.databinding.ActivityImageRecognitionBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val ImageRecognitionActivity.ui get() = ActivityImageRecognitionBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
/**
 * Each accessor calls ui, which binds the content view's first child again on every access, so
 * they work only after setContentView.
 */
private val ImageRecognitionActivity.drawer_layout get() = ui.drawerLayout
private val ImageRecognitionActivity.navigationView get() = ui.navigationView
private val ImageRecognitionActivity.recyclerView get() = ui.recyclerView

class ImageRecognitionActivity : AbsActivity(),
    NavigationView.OnNavigationItemSelectedListener, NavigationAdapter.OnItemClickListener,
    ConfirmDialog.Listener {

    private var navController: NavController? = null
    /**
     * Starts as the first entry of the image-recognition screen list, so that list must not be
     * empty.
     */
    var selectedScreen = ConfigHelper.getScreenListForImageRecognition()[0]
    lateinit var navigationAdapter: NavigationAdapter
    private var networkConnectionFragment: NetworkConnectionFragment? = null
    private lateinit var networkConnectionLiveData: NetworkConnectionLiveData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_recognition)
        setupStatusBar()
        setupNavigation()
        setupNetworkConnectionFragment()
        networkConnectionLiveData = NetworkConnectionLiveData(this)
        // A true value hides the banner; a false value asks to show it, which
        // showNetworkConnectionFragment still refuses on NEW_SESSION.
        networkConnectionLiveData.observe(this, Observer { networkEnabled ->
            if (networkEnabled) {
                hideNetworkConnectionFragment()
            } else {
                showNetworkConnectionFragment()
            }
        })
        // Covers the start-up case as well, repeating the check 1500 ms later.
        manuallyCheckNetworkConnection()
    }

    override fun onItemClick(item: ScreenType) {
        Timber.i("ImageRecognitionActivity onItemClicked: $item")

        // Do not assign next screen for "Report a problem" item
        if (item != ScreenType.REPORT_PROBLEM) {
            selectedScreen = item
        } else {
            // REPORT_PROBLEM leaves selectedScreen unchanged but moves the adapter's highlight to
            // NEW_SESSION.
            navigationAdapter.selectedItem = ScreenType.NEW_SESSION
            navigationAdapter.notifyDataSetChanged()
        }

        // Pop the back stack up to and including nav_main
        val navOptions = NavOptions.Builder().setPopUpTo(
            R.id.nav_main, true
        ).build()

        // Items flagged isActivity leave the drawer open.
        if (!item.isActivity) {
            drawer_layout.closeDrawers()
        }
        manuallyCheckNetworkConnection()

        if (item == ScreenType.LOGOUT) {
            ConfirmDialog.show(
                this as FragmentActivity,
                "DLG_LOGOUT",
                R.string.logout_confirmation
            )
        } else if (item == ScreenType.REPORT_PROBLEM) {
            sendLogFiles(false)
        } else {
            // Navigation is posted to run 150 ms later on the drawer's queue, after closeDrawers
            // has been called; popping up to nav_main inclusive stops destinations from piling up
            // on the back stack.
            drawer_layout.postDelayed({
                navController?.navigate(item.itemNavId, null, navOptions)
            }, 150)
        }
    }

    /**
     * Returns the first child of the primary navigation fragment, or null when none is set;
     * first() throws if that child list is empty.
     */
    fun FragmentManager.getCurrentNavigationFragment(): Fragment? {
        primaryNavigationFragment?.let { navHostFragment ->
            navHostFragment.childFragmentManager?.fragments?.let { fragmentList ->
                return fragmentList.first()
            }
        }
        return null
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.getCurrentNavigationFragment()

        // Back handling order: an open drawer is closed first; a SessionBaseFragment returns to
        // NEW_SESSION through the adapter's click path instead of leaving; anything else gets the
        // default behaviour.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else if (fragment != null && fragment is SessionBaseFragment) {
            navigationAdapter.performClick(ScreenType.NEW_SESSION)
        } else {
            super.onBackPressed()
        }
    }

    // This callback is done for Navigation menu itself and not the adapters
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        menuItem.isChecked = true
        drawer_layout.closeDrawers()
        return true
    }

    // Yes handler for Logout dialog
    override fun onConfirmYesClicked(dlgTag: String?) {
        // Only the tag passed to ConfirmDialog.show in onItemClick acts; other tags are ignored.
        when (dlgTag) {
            "DLG_LOGOUT" -> MyApp.instance.logout("Initiated by user.")
        }
    }

    private fun setupNavigation() {
        navController =
            Navigation.findNavController(this, R.id.nav_host_fragment_image_recognition)
        // With a null controller, neither the menu setup nor the listener is installed.
        navController?.let {
            NavigationUI.setupWithNavController(navigationView, it)
            // Setting this after setupWithNavController replaces the listener NavigationUI
            // installed, so menu taps only check the item and close the drawer.
            navigationView.setNavigationItemSelectedListener(this)
        }

        // The adapter gets the same screen list and the current selectedScreen as its initial
        // highlight; this activity serves as both its click listener and its context.
        navigationAdapter =
            NavigationAdapter(ConfigHelper.getScreenListForImageRecognition(), selectedScreen, this, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = navigationAdapter
    }

    private fun openDrawer() {
        drawer_layout.openDrawer(navigationView)
    }

    private fun closeDrawer() {
        drawer_layout.closeDrawers()
    }

    fun onMenuItemClicked() {
        if (drawer_layout.isDrawerOpen(navigationView)) closeDrawer()
        else openDrawer()
    }

    private fun setupNetworkConnectionFragment() {
        // The existing instance is reused, and replace swaps whatever the container holds for it.
        if (networkConnectionFragment == null)
            networkConnectionFragment = NetworkConnectionFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.network_connection_info_view, networkConnectionFragment!!)
        transaction.commit()
    }

    internal fun hideNetworkConnectionFragment() {
        networkConnectionFragment?.hide()
    }

    internal fun showNetworkConnectionFragment() {
        if (selectedScreen != ScreenType.NEW_SESSION) networkConnectionFragment?.show()
    }

    /**
     * Acts only when offline: it shows the banner, or hides it on NEW_SESSION. When online it does
     * nothing and leaves hiding to the live-data observer. The check runs on the UI thread because
     * it touches fragments.
     */
    private fun manuallyCheckNetworkConnection() {
        GlobalScope.launch {
            delay(1500)
            runOnUiThread {
                if (!NetworkUtil.isOnline(this@ImageRecognitionActivity)) {
                    if (selectedScreen != ScreenType.NEW_SESSION) showNetworkConnectionFragment()
                    else hideNetworkConnectionFragment()
                }
            }
        }
    }
}
