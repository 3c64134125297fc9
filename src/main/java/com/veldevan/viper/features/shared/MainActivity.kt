/*
 * MainActivity hosts the main screen: a navigation host, a side drawer listed by
 * NavigationAdapter, a bottom tab bar and three banner fragments for smart drive, network state
 * and diagnostics. onCreate builds the navigation graph with the selected screen from
 * NavigationViewModel as its start destination. Requests to change screen come from drawer taps,
 * bottom tabs, dashboard callbacks and the MainViewModel.navigateToScreen LiveData. Many of these
 * are passed as a ScreenType to navigationAdapter.performClick, and navigation ends in
 * navigateToScreen. In onCreate the view model and adapter must exist before the action bar,
 * bottom bar and observers are set up. A smart drive config change syncs the menu, banners and
 * permission requests with ConfigHelper again.
 */
package com.veldevan.viper.features.shared

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.RestClientUtils
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.dialog.ConfirmDialog
import com.veldevan.viper.features.all_notifications.AllNotificationsFilterFragment
import com.veldevan.viper.features.contact.ContactDialog
import com.veldevan.viper.features.dashboard.DashboardFragment
import com.veldevan.viper.features.diagnostics.DiagnosticsBannerFragment
import com.veldevan.viper.features.log_book.interfaces.DrawerCallback
import com.veldevan.viper.features.navigation.NavigationAdapter
import com.veldevan.viper.features.navigation.NavigationViewModel
import com.veldevan.viper.features.network.NetworkConnectionFragment
import com.veldevan.viper.features.parking_meter.ParkingMeterFragment
import com.veldevan.viper.features.poi.PlaceNotificationsFragment
import com.veldevan.viper.features.request_service_maintenance.RequestServiceMaintenanceActivity
import com.veldevan.viper.features.smart_drive_dashboard.SmartDriveDashboardFragment
import com.veldevan.viper.features.smart_drive_dashboard.SmartDriveTripViewModel
import com.veldevan.viper.features.vehicle_details.VehicleDetailsFragment
import com.veldevan.viper.features.vehicle_picker.VehiclePicker
import com.veldevan.viper.model.ScreenType
import com.veldevan.viper.model.networkConnection.NetworkConnectionLiveData
import com.veldevan.viper.repository.data.vehicle.VehicleRepository
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.InjectorUtils
import com.veldevan.viper.utils.PermissionUtil
import com.veldevan.viper.utils.SmartDriveHelper
import com.veldevan.viper.utils.checkForBatteryOptimizations
import com.veldevan.viper.utils.openFragment
import com.veldevan.viper.utils.runSCPBluetoothScannerService
import com.veldevan.viper.utils.setupStatusBar

import es.dmoral.toasty.Toasty

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The logout dialog is both shown and matched with the literal "DLG_LOGOUT", so the tag passed to
 * ConfirmDialog.show and the tag checked in onConfirmYesClicked must stay equal for logout to run.
 */
const val DLG_LOGOUT = "DLG_LOGOUT"

/**
 * Implements several listener interfaces so the navigation adapter, the dialogs and the hosted
 * fragments can call back into the activity, and most of those callbacks become a navigation to a
 * ScreenType.
 */
class MainActivity : AbsActivity(), NavigationAdapter.OnItemClickListener,
        VehicleDetailsFragment.VehicleDetailsUpdateListener, DashboardFragment.Listener, ConfirmDialog.Listener,
        PlaceNotificationsFragment.Listener {

    /**
     * Scoped to the activity. AbsMainFragment gets this same instance through activityViewModels
     * and posts screens to navigateToScreen, which onCreate observes.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Assigned in onCreate before setupActionBar, setupBottomBar and setupObservables run, because
     * all of them read it and a lateinit read before assignment throws.
     */
    private lateinit var navigationViewModel: NavigationViewModel
    private lateinit var navigationAdapter: NavigationAdapter
    private lateinit var networkConnectionLiveData: NetworkConnectionLiveData

    /**
     * Set at the end of onCreate's trip setup. onResume uses it to check and send trips, and skips
     * that while it is null.
     */
    private var smartDriveViewModel: SmartDriveTripViewModel? = null
    private var smartDriveDashboardFragment: SmartDriveDashboardFragment? = null
    private var diagnosticsBannerFragment: DiagnosticsBannerFragment? = null
    private var networkConnectionFragment: NetworkConnectionFragment? = null
    /**
     * Set through setDrawerCallback. It is notified when onDrawerOpen opens the drawer and
     * whenever the drawer closes. Opening the drawer by swipe does not notify it, because the
     * listener's onDrawerOpened is empty.
     */
    private var drawerCallback: DrawerCallback? = null
    /**
     * Assigned only in onCreateOptionsMenu when smart drive is enabled. While it is null, icon
     * updates are skipped through the safe calls.
     */
    private var smartDriveMenuButton: MenuItem? = null

    /**
     * Called by VehicleDetailsFragment to put the new vehicle title on the toolbar picker button.
     */
    override fun onVehicleDetailChanges(newTitle: String) {
        val vehicleButton = findViewById<AppCompatButton>(R.id.vehiclePickerButton)
        vehicleButton.text = newTitle
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras come from the intent that launched the activity. A null value means there is
        // no notification or deep link to handle.
        val notificationType = intent.getStringExtra("NOTIFICATION_INTENT")
        val deepLinkKey = intent.getStringExtra(DEEP_LINK_KEY)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The observer is bound to the activity lifecycle, so LiveData delivers posted screens
        // only while the activity is at least started.
        viewModel.navigateToScreen.observe(this) {
            navigateToScreen(it)
        }

        // The banner fragments are attached early. The config observer below later hides, resets
        // or reconfigures them.
        setupSmartDriveDashboard()
        setupNetworkConnectionFragment()
        setupDiagnosticsBannerFragment()
        // Only the value "PARKING_METER_NOTIFICATION" opens a screen. Any other value, including
        // null, does nothing.
        validateNotification(notificationType)

        findViewById<ImageView>(R.id.navMenuCloseBtn).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        }
        // Both visibilities come from boolean resources, so they can differ per build flavour or
        // resource qualifier.
        findViewById<ImageView>(R.id.navMenuTopImage).visibility = if (resources.getBoolean(R.bool.nav_menu_show_top_image)) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.navMenuCloseBtn).visibility = if (resources.getBoolean(R.bool.nav_menu_show_close_btn)) View.VISIBLE else View.GONE

        val layoutManager = LinearLayoutManager(this)
        val viewModelFactory = InjectorUtils.provideNavigationViewModelFactory()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager

        // Must be created before the adapter, which is seeded with this view model's side menu
        // list and selected screen.
        navigationViewModel = ViewModelProvider(this, viewModelFactory).get(NavigationViewModel::class.java)
        navigationAdapter = NavigationAdapter(navigationViewModel.getSideMenuScreenList(), navigationViewModel.getSelectedScreen(), this, this)
        networkConnectionLiveData = NetworkConnectionLiveData(this)

        // This is the same RecyclerView as recyclerView above, so the adapter is attached after
        // the layout manager is set.
        val navigationRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        navigationRecyclerView.adapter = navigationAdapter

        // The order matters: the three setup calls after setupStatusBar read navigationViewModel
        // and navigationAdapter, which are assigned just above.
        setupStatusBar()
        setupActionBar()
        setupBottomBar()
        setupObservables()

        // startDestination is set on the inflated graph before the graph is given to the
        // controller, because the controller shows the start destination when the graph is
        // assigned.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        val graphInflater = navController.navInflater
        val graph = graphInflater.inflate(MyApp.instance.getMainNavigationGraph())
        // The !! throws if the view model has no selected screen, so onCreate needs one to exist.
        val selectedScreen = navigationViewModel.getSelectedScreen()!!
        graph.startDestination = selectedScreen.itemNavId

        navController.graph = graph
        configureActionBarMiddle(selectedScreen)
        selectTab(selectedScreen)

        /**
         * Initialise and Observe a SmartDrive trip's current status
         */
        val tripViewModel = ViewModelProvider(this).get(SmartDriveTripViewModel::class.java)
        // The trip status drives the menu icon: true animates it, while false or null shows the
        // static icon.
        tripViewModel.currentTripStatus.observe(this, {
            setupSmartDriveMenuButton(it)
        })
        // On each config change the options menu is rebuilt and each feature is synced with
        // ConfigHelper. The dashboard is hidden or reconfigured. The diagnostics banner is hidden,
        // created if missing, or reset. Permissions are requested again when smart drive is on.
        tripViewModel.configHasChanged().observe(this, {
            Timber.i("CONFIG CHANGED")
            invalidateOptionsMenu()
            if (!ConfigHelper.isSmartDriveEnabled()) {
                hideSmartDriveDashboard()
            } else {
                smartDriveDashboardFragment?.configureFragment()
            }
            if (!ConfigHelper.diagnosticsFeatureEnabled()) {
                diagnosticsBannerFragment?.hide()
            } else if (diagnosticsBannerFragment == null) {
                setupDiagnosticsBannerFragment()
            } else {
                diagnosticsBannerFragment?.reset()
            }
            if (ConfigHelper.isSmartDriveEnabled()) {
                requestAllMandatoryPermissions()
            }
        })
        smartDriveViewModel = tripViewModel

        /**
         * Open the vehicle picker when the toolbar button is tapped
         */
        findViewById<AppCompatButton>(R.id.vehiclePickerButton).setOnClickListener {
            // The picker is shown with the activity as its host.
            VehiclePicker.show(this)
        }

        // The tinted arrow goes in the end slot of the relative drawables, so it sits after the
        // text in both left-to-right and right-to-left layouts.
        findViewById<AppCompatButton>(R.id.vehiclePickerButton).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ColorHelper.tintedDrawable(this, R.drawable.ic_arrow_down_small, R.color.actionMenuTextColor_main), null)

        /**
         * Notify the drawer callback when the drawer closes
         */
        val drawerListener = object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {
                drawerCallback?.onDrawerClosed()
            }
        }
        // addDrawerListener adds this listener alongside any others instead of replacing them.
        val mDrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        mDrawerLayout.addDrawerListener(drawerListener)

        if (ConfigHelper.isSmartDriveEnabled()) {

            //Check if app is on battery optimization list
            checkForBatteryOptimizations()
        }

        // Runs on every onCreate, including when the activity is recreated.
        FileLoggingTree.checkForObsoleteLogFiles(applicationContext)
        // The Boolean result is ignored. The call is only used for the dialogs it shows when Play
        // services are unavailable.
        checkPlayServices(this)

        // Checks connectivity once, 3000 ms after creation. lifecycleScope cancels the delay if
        // the activity is destroyed first.
        lifecycleScope.launch {
            delay(3000)
            runOnUiThread {
                if (!RestClientUtils.isNetworkAvailable(this@MainActivity)) {
                    showNetworkConnectionFragment()
                }
            }
        }

        // Needs both the reset-password key and a non-null token. Otherwise the deep link is
        // ignored.
        if (deepLinkKey != null && deepLinkKey ==  DEEP_LINK_RESET_PASSWORD_FRAGMENT) {
            val token = intent.getStringExtra(DEEP_LINK_TOKEN)
            if (token != null) {
                // last() throws NoSuchElementException if the tab-bar screen list is empty.
                navigateToScreen(navigationViewModel.getTabBarScreenList().last())
                MyApp.instance.handleDeepLinkOnMainScreen(this, token)
            }
        }
    }

    /**
     * Runs on every start, so permissions revoked while the app was in the background are
     * requested again.
     */
    override fun onStart() {
        super.onStart()
        if (ConfigHelper.isSmartDriveEnabled()) {
            requestAllMandatoryPermissions()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cached selection first, so the selectedVehicle read below is current.
        VehicleRepository().setCachedSelectedVehicle()
        val selectedVehicle = PortalApiClient.getInstance().selectedVehicle
        // With no vehicle selected, MyApp handles it. Otherwise the button text is rewritten only
        // when it differs from the vehicle's full friendly name.
        if (selectedVehicle == null) {
            MyApp.instance.onSelectedVehicleNull()
        } else {
            if (findViewById<AppCompatButton>(R.id.vehiclePickerButton).text != selectedVehicle.fullFriendlyName) {
                updateVehiclePickerButton()
            }
        }
        // Resyncs the menu icon from SmartDriveHelper's stored trip state, then asks the trip view
        // model to check processed trips and send all trips.
        if (ConfigHelper.isSmartDriveEnabled()) {
            setupSmartDriveMenuButton(SmartDriveHelper.tripInProgress(this))
            smartDriveViewModel?.let {
                it.checkProcessedTrips()
                it.sendAllTrips(this)
            }
        }
    }

    /**
     * If the filter screen is on top, back pops it from the nav host's child stack. Otherwise back
     * pops a child back-stack entry if one exists, and at the root it moves the task to the
     * background instead of finishing the activity. With no current fragment, the default handling
     * runs.
     */
    override fun onBackPressed() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val currentFragment = getCurrentFragment()

        if (currentFragment != null) {
            if (currentFragment is AllNotificationsFilterFragment) {
                navHostFragment?.childFragmentManager?.popBackStack()
            } else {
                navHostFragment?.run {
                    if (childFragmentManager.backStackEntryCount > 0) {
                        // Inside run, super still refers to the activity's superclass and not to
                        // the fragment. The return skips moveTaskToBack.
                        super.onBackPressed()
                        return
                    }
                }

                moveTaskToBack(true)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 401 is handled. A result of 402 opens MBEACONS, and any other result
        // is only logged.
        if (requestCode == 401) {
            Timber.i("DIAGNOSTICS_REQUEST: $resultCode")
            if (resultCode == 402) navigationAdapter.performClick(ScreenType.MBEACONS)
        }
    }

    private fun setupObservables() {
        // Replaces the drawer items whenever the side menu list changes. A null list is ignored.
        navigationViewModel.getSideMenuLiveScreens().observe(this) { list ->
            list?.let {
                navigationAdapter.setItems(list)
            }
        }

        navigationViewModel.getTabBarLiveScreens().observe(this) { list ->

        }

        // The network banner follows connectivity: false shows it and true hides it. Showing it
        // also hides the smart drive dashboard.
        networkConnectionLiveData.observe(this) { isNetworkAvailable ->
            if (isNetworkAvailable) {
                hideNetworkConnectionFragment()
            } else {
                showNetworkConnectionFragment()
            }
        }
    }



    /**
     * Explicit request for mandatory or required permissions by the app
     */
    private fun requestAllMandatoryPermissions() {
        // When the resource flag is false the list is empty, so nothing is requested and control
        // goes straight to checkSmartDrive and the scanner service.
        val requestNecessaryPermissions =
            if (resources.getBoolean(R.bool.ask_permissions_on_main_activity)) {
                PermissionUtil.allMandatoryPermissions()
            } else {
                emptyList()
            }

        // Only permissions that are not yet granted are requested. For example, with three
        // mandatory permissions of which two are granted, the request holds one entry.
        val permissionRequests = arrayListOf<String>()
        for (permission in requestNecessaryPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionRequests.add(permission)
            }
        }

        Timber.i("Permissions to request: ${permissionRequests.size}")
        for (permission in permissionRequests) {
            Timber.i("Requesting: $permission")
        }
        if (permissionRequests.size > 0) {
            // 99 is the same value as MANDATORY_PERMISSION_REQUEST, which
            // onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, permissionRequests.toTypedArray(), 99)
        } else {
            // With nothing to ask, smart drive is checked and the scanner service starts at once.
            // After a permission dialog, only checkSmartDrive runs, in onRequestPermissionsResult.
            MyApp.instance.checkSmartDrive()
            runSCPBluetoothScannerService()
        }
    }

    /**
     * Get the permissions request result
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // checkSmartDrive runs only when every requested permission was granted, so a partial
        // grant leaves it uncalled. A cancelled request delivers empty arrays, and the check is
        // then skipped.
        if (requestCode == MANDATORY_PERMISSION_REQUEST) {
            if (permissions.isNotEmpty()) {
                // For example, with 3 permissions requested and 2 granted, the filter gives 2,
                // which is not 3, so the call is skipped.
                if (permissions.size == grantResults.filter { it == PackageManager.PERMISSION_GRANTED }.size) {
                    MyApp.instance.checkSmartDrive()
                }
            }
        }
    }

    /**
     * Send a menu item click event to activity so we can perform the required operation
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button pops the filter screen if it is on top, and otherwise opens the drawer.
        // Both cases return true, marking the event handled.
        if (item.itemId == android.R.id.home) {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            val currentFragment = getCurrentFragment()
            if (currentFragment != null) {
                if (currentFragment is AllNotificationsFilterFragment) {
                    navHostFragment?.childFragmentManager?.popBackStack()
                } else {
                    onDrawerOpen()
                }
            } else {
                onDrawerOpen()
            }
            return true
        } else if (item.itemId == R.id.action_smartdrive) {
            // The smart drive button toggles the dashboard. Both branches return false, so the
            // event is not reported as handled.
            smartDriveDashboardFragment?.let {
                if (it.viewIsVisible()) {
                    hideSmartDriveDashboard()
                    return false
                }
            }
            showSmartDriveDashboard()
        }

        return false
    }

    /**
     * The smart drive menu is added only while the feature is enabled. The button icon is set
     * again each time the menu is built, which includes every invalidateOptionsMenu call.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (ConfigHelper.isSmartDriveEnabled()) {
            menuInflater.inflate(R.menu.smartdrive_menu, menu)
            smartDriveMenuButton = menu.findItem(R.id.action_smartdrive)
            setupSmartDriveMenuButton(SmartDriveHelper.tripInProgress(this))
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The logo resource flag wins over everything else. Without it, vehiclePickerEnabled decides
     * between the picker button and the screen's title text.
     */
    private fun configureActionBarMiddle(screen: ScreenType) {
        if (resources.getBoolean(R.bool.toolbar_show_logo)) {
            findViewById<ImageView>(R.id.toolbarLogo).visibility = View.VISIBLE
            findViewById<AppCompatButton>(R.id.vehiclePickerButton).visibility = View.GONE
            findViewById<TextView>(R.id.headerTitle).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.toolbarLogo).visibility = View.GONE
            if (screen.vehiclePickerEnabled) {
                findViewById<AppCompatButton>(R.id.vehiclePickerButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.headerTitle).visibility = View.GONE
            } else {
                findViewById<AppCompatButton>(R.id.vehiclePickerButton).visibility = View.GONE
                findViewById<TextView>(R.id.headerTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.headerTitle).text = getText(screen.titleResId)
            }
        }
    }

    /**
     * Screen item click from the navigation adapter.
     */
    override fun onItemClick(item: ScreenType) {
        // Captured before the selection changes, so a refused new session can restore the previous
        // screen.
        val lastSelectedScreen = navigationViewModel.getSelectedScreen()
        // Screens that start an activity leave the drawer and toolbar middle unchanged.
        if (!item.isActivity) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            configureActionBarMiddle(item)
        }

        if (item == ScreenType.LOGOUT) {
            onLogoutScreenClicked()
        } else if (item == ScreenType.NEW_SESSION) {
            /**
             * Check camera permission before starting a new session
             */
            onNewSessionScreenClicked(lastSelectedScreen)
        } else if (item == ScreenType.SESSIONS) {
            onSessionsScreenClicked()
        } else {
            /**
             * Show ActionBar when there is a side menu
             */
            if (!navigationViewModel.getSideMenuScreenList().isNullOrEmpty()) {
                showActionBar()
            }
            navigateToScreen(item)
        }
    }

    /**
     * Returns the last entry of the nav host's child fragments, or null when the list is empty or
     * there is no nav host.
     */
    private fun getCurrentFragment(): Fragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val fragmentList = navHostFragment?.childFragmentManager?.fragments
        return fragmentList?.let {
            if (fragmentList.isNotEmpty()) {
                fragmentList.last()
            } else {
                null
            }
        }
    }

    /**
     * Navigate to the destination of a Screen Item
     */
    private fun navigateToScreen(item: ScreenType) {
        // Pops back-stack entries up to and including nav_main, then fades into the new screen.
        // The selection is recorded at once, but navigation runs 150 ms later through the drawer's
        // handler, after the drawer close started in onItemClick.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_main, true).setEnterAnim(R.anim.fade_in).setExitAnim(R.anim.fade_out).build()
        navigationViewModel.setSelectedScreen(item)

        findViewById<DrawerLayout>(R.id.drawer_layout).postDelayed({
            // Portrait orientation is forced again on every navigation to a main screen.
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            navController.navigate(item.itemNavId, null, navOptions)
        }, 150)
    }

    /**
     * Opens a new session if the camera permission is granted
     */
    private fun onNewSessionScreenClicked(lastSelectedScreen: ScreenType?) {
        // Without camera permission, the previous screen is selected again and passed to
        // performClick, and then a warning toast is shown. With permission, the toolbar is hidden
        // before opening NEW_SESSION.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            lastSelectedScreen?.let {
                navigationViewModel.setSelectedScreen(it)
                navigationAdapter.performClick(it)
            }
            Toasty.warning(this, R.string.image_recognition_camera_permission_error, Toast.LENGTH_SHORT).show()
        } else {
            hideActionBar()
            navigateToScreen(ScreenType.NEW_SESSION)
        }
    }

    private fun onSessionsScreenClicked() {
        hideActionBar()

        navigateToScreen(ScreenType.SESSIONS)
    }

    /**
     * Ask the user to confirm the logout
     */
    private fun onLogoutScreenClicked() {
        // The resource flag passed as the last argument controls the order of the dialog buttons.
        val revertButtons = resources.getBoolean(R.bool.revert_logout_dialog_buttons)
        ConfirmDialog.show(this, "DLG_LOGOUT", R.string.logout_confirmation, R.string.logout_title_dialog, R.string.logout_cancel, R.string.logout_exit, revertButtons)
    }

    /**
     * Open/Close Drawer
     */
    private fun onDrawerOpen() {
        // The callback is notified before the drawer starts to open.
        drawerCallback?.onDrawerOpened()
        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(findViewById<NavigationView>(R.id.nav_drawer))
    }

    private fun onDrawerClose() {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(findViewById<NavigationView>(R.id.nav_drawer))
    }

    /**
     * A public toggle: it closes the drawer if it is open, and otherwise opens it and notifies
     * drawerCallback.
     */
    fun onMenuItemClicked() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(findViewById<NavigationView>(R.id.nav_drawer))) {
            onDrawerClose()
        } else {
            onDrawerOpen()
        }
    }

    /**
     * Opens the screen matching the notification that started the activity
     */
    private fun validateNotification(notification: String?) {
        when (notification) {
            "PARKING_METER_NOTIFICATION" -> {
                val fragment = ParkingMeterFragment()
                openFragment(supportFragmentManager, fragment, true, false, null)
            }
        }
    }

    /**
     * Initialise the action bar
     */
    private fun setupActionBar() {
        // Without side menu entries, the toolbar is hidden and the drawer is locked closed.
        // Otherwise the toolbar becomes the support action bar, with a tinted menu icon as the
        // home button and no title.
        if (navigationViewModel.getSideMenuScreenList().isNullOrEmpty()) {
            hideActionBar()
            lockDrawer()
        } else {
            showActionBar()
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setHomeButtonEnabled(true)

            val icon = ColorHelper.tintedDrawable(MyApp.context, R.drawable.ic_menu, R.color.actionMenuTextColor_main)
            supportActionBar?.setHomeAsUpIndicator(icon)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Initialize the bottom navigation bar
     */
    private fun setupBottomBar() {
        // Tab items are built in code, and each item id is the screen's index in the tab-bar list.
        // The selection listener and selectTab use that index to map back to a ScreenType. Nothing
        // is added unless the bar's first child is a ViewGroup.
        val barMenu = findViewById<BottomNavigationView>(R.id.bottomBarTabs)
        findViewById<BottomNavigationView>(R.id.bottomBarTabs).visibility = if (ConfigHelper.isBottomBarEnabled()) View.VISIBLE else View.GONE
        (barMenu.getChildAt(0) as? ViewGroup)?.let { barView ->
            for (i in 0 until barView.childCount) {
                val item = barView.getChildAt(i)
                item.findViewById<View>(com.google.android.material.R.id.largeLabel)?.setPadding(0, 0, 0, 0)
            }

            val screenList = navigationViewModel.getTabBarScreenList()
            val menu = barMenu.menu
            for (type in screenList) {
                // indexOf returns the first match, so with [A, B, A] both A entries get id 0.
                val menuItem = menu.add(Menu.NONE, screenList.indexOf(type), Menu.NONE, getString(type.titleShortResId))
                // Screens without an icon fall back to shortcut_home.
                val iconResId = type.iconResId ?: R.drawable.shortcut_home
                menuItem.setIcon(iconResId)
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            barMenu.setOnNavigationItemSelectedListener { menuItem ->
                // open Contact Dialog if it's the Contact us button
                val currentScreen = screenList.getOrNull(menuItem.itemId)
                currentScreen?.let {
                    if (currentScreen == ScreenType.CONTACT_US) {
                        openContactDialog()
                    } else {
                        navigationAdapter.performClick(currentScreen)
                    }
                }
                true
            }
        }
    }

    /**
     * Checks the tab for screen. A screen that is not in the tab list leaves the current check
     * unchanged.
     */
    fun selectTab(screen: ScreenType) {
        val barMenu = findViewById<BottomNavigationView>(R.id.bottomBarTabs)
        val screenList = navigationViewModel.getTabBarScreenList()
        if (screenList.contains(screen)) {
            val index = screenList.indexOf(screen)
            val menuItem = barMenu.menu.findItem(index)
            menuItem.isChecked = true
        }
    }

    private fun openRequestServiceMaintenanceFlow() {
        startActivity(Intent(this, RequestServiceMaintenanceActivity::class.java))
    }

    private fun openContactDialog() {
        // The tag lookup stops repeated taps from stacking a second contact dialog.
        if (supportFragmentManager.findFragmentByTag("ContactDialog") == null) {
            val dialog = ContactDialog.createInstance()
            dialog.show(supportFragmentManager, "ContactDialog")
        }
    }

    private fun updateVehiclePickerButton() {
        val selectedVehicle = PortalApiClient.getInstance().selectedVehicle
        if (selectedVehicle == null) {
            MyApp.instance.onSelectedVehicleNull()
        } else {
            findViewById<AppCompatButton>(R.id.vehiclePickerButton).text = selectedVehicle.fullFriendlyName
        }
    }

    fun setDrawerCallback(callback: DrawerCallback) {
        drawerCallback = callback
    }

    /**
     * The fragment is created once per activity instance. replace puts that same instance into the
     * container each time this runs.
     */
    private fun setupSmartDriveDashboard() {
        if (smartDriveDashboardFragment == null) {
            smartDriveDashboardFragment = SmartDriveDashboardFragment()
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.smart_drive_info_view, smartDriveDashboardFragment!!)
        transaction.commit()
    }

    /**
     * Does nothing while diagnostics are disabled, so the field stays null. The config observer
     * calls this again once the feature is on.
     */
    private fun setupDiagnosticsBannerFragment() {
        if (ConfigHelper.diagnosticsFeatureEnabled()) {
            if (diagnosticsBannerFragment == null) {
                diagnosticsBannerFragment = DiagnosticsBannerFragment()
            }
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.diagnostics_view, diagnosticsBannerFragment!!)
            transaction.commit()
        }
    }

    private fun setupNetworkConnectionFragment() {
        if (networkConnectionFragment == null) {
            networkConnectionFragment = NetworkConnectionFragment()
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.network_connection_info_view, networkConnectionFragment!!)
        transaction.commit()
    }

    private fun showSmartDriveDashboard() {
        smartDriveDashboardFragment?.show()
    }

    /**
     * Hides the dashboard first, so the network banner and the dashboard are not shown together.
     */
    internal fun showNetworkConnectionFragment() {
        hideSmartDriveDashboard()
        networkConnectionFragment?.show()
    }

    /**
     * hide is called only while the dashboard view is visible.
     */
    private fun hideSmartDriveDashboard() {
        smartDriveDashboardFragment?.let {
            if (it.viewIsVisible()) {
                it.hide()
            }
        }
    }

    private fun hideNetworkConnectionFragment() {
        networkConnectionFragment?.hide()
    }

    /**
     * A null status is treated like false.
     */
    private fun setupSmartDriveMenuButton(tripInProgress: Boolean?) {
        if (tripInProgress == true) {
            animateSmartDriveButton()
        } else {
            setupStaticSmartDriveButton()
        }
    }

    private fun animateSmartDriveButton() {
        // Posted to the main looper, so the icon change runs after the current message. The cast
        // throws ClassCastException if the drawable is not an AnimationDrawable.
        Handler(Looper.getMainLooper()).post {
            smartDriveMenuButton?.apply {
                setIcon(R.drawable.smart_drive_recording_button)
                (icon as AnimationDrawable).start()
            }
        }
    }

    private fun setupStaticSmartDriveButton() {
        smartDriveMenuButton?.setIcon(R.drawable.ic_smart_drive)
    }

    /**
     * Only the logout tag leads to an action. Any other tag is ignored.
     */
    override fun onConfirmYesClicked(dlgTag: String?) {
        if (dlgTag == "DLG_LOGOUT") {
            MyApp.instance.logout("Initiated by user.")
        }
    }

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows the Play services dialog with
     * PLAY_SERVICES_RESOLUTION_REQUEST. Any other error shows an alert whose button only dismisses
     * it.
     */
    private fun checkPlayServices(context: Activity): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        val result = availability.isGooglePlayServicesAvailable(context)
        return if (result != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(result)) {
                val errorDialog = availability.getErrorDialog(context, result, PLAY_SERVICES_RESOLUTION_REQUEST)
                errorDialog?.show()
            } else {
                Timber.w("This device is not supported for Google Play Services.")
                val alertDialog = AlertDialog.Builder(context)
                        .setMessage("This device is not supported for Google Play Services.")
                        .setTitle(R.string.error)
                        .setNeutralButton(R.string.ok_title) { _, _ ->
                        }.create()
                alertDialog.show()
            }
            false
        } else {
            true
        }
    }

    /**
     * LOCKED_CLOSED stops the user from swiping the drawer open, although openDrawer called from
     * code still opens it.
     */
    fun lockDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun enableVehiclePicker() {
        findViewById<AppCompatButton>(R.id.vehiclePickerButton)?.let {
            it.isClickable = true
            it.isFocusable = true
            it.isEnabled = true
            it.alpha = 1.0f
        }
    }

    /**
     * Reversed by enableVehiclePicker. An alpha of 0.3 dims the button while it cannot be tapped.
     */
    fun disableVehiclePicker() {
        findViewById<AppCompatButton>(R.id.vehiclePickerButton)?.let {
            it.isClickable = false
            it.isFocusable = false
            it.isEnabled = false
            it.alpha = 0.3f
        }
    }

    /**
     * Hides the support action bar and also the toolbar root view, since both are changed
     * separately.
     */
    fun hideActionBar() {
        supportActionBar?.hide()
        findViewById<RelativeLayout>(R.id.toolbarViewRoot).visibility = View.GONE
    }

    fun showActionBar() {
        supportActionBar?.show()
        findViewById<RelativeLayout>(R.id.toolbarViewRoot).visibility = View.VISIBLE
    }

    /**
     * Each dashboard callback passes a fixed screen to performClick. Distance, duration and
     * odometer all lead to LOG_BOOK.
     */
    override fun onDistanceClicked() {
        navigationAdapter.performClick(ScreenType.LOG_BOOK)
    }

    override fun onDurationClicked() {
        navigationAdapter.performClick(ScreenType.LOG_BOOK)
    }

    override fun onExceptionsClicked() {
        navigationAdapter.performClick(ScreenType.NOTIFICATIONS)
    }

    override fun onGameClicked() {
        navigationAdapter.performClick(ScreenType.TROPHY_CABINET)
    }

    override fun onOdometerClicked() {
        navigationAdapter.performClick(ScreenType.LOG_BOOK)
    }

    override fun onVehicleDetailsClicked() {
        navigationAdapter.performClick(ScreenType.VEHICLE_DETAILS)
    }

    override fun onBookServiceClicked() {
        navigationAdapter.performClick(ScreenType.UPCOMING_SERVICES)
    }

    override fun onGamificationItemClicked() {
        navigationAdapter.performClick(ScreenType.TROPHY_CABINET)
    }

    override fun onAddSharedVehicleClicked() {
        navigationAdapter.performClick(ScreenType.VEHICLES_SHARES)
    }

    /**
     * Calls the ConfirmDialog.Listener default explicitly, adding no behaviour of its own.
     */
    override fun onConfirmNoClicked(dlgTag: String?) {
        super<ConfirmDialog.Listener>.onConfirmNoClicked(dlgTag)
    }

    companion object {
        private const val MANDATORY_PERMISSION_REQUEST = 99
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        /**
         * Private, so other classes set this extra only through openFromDeepLink.
         */
        private const val DEEP_LINK_KEY = "DEEP_LINK_KEY"
        const val DEEP_LINK_TOKEN = "DEEP_LINK_TOKEN"
        const val DEEP_LINK_RESET_PASSWORD_FRAGMENT = "DEEP_LINK_RESET_PASSWORD_FRAGMENT"

        /**
         * Starts MainActivity with the key and token as extras, which onCreate reads. A null token
         * makes onCreate ignore the reset-password link.
         */
        fun openFromDeepLink(activity: Activity, destinationKey: String, token: String?) {
            activity.startActivity(
                Intent(activity, MainActivity::class.java)
                    .putExtra(DEEP_LINK_KEY, destinationKey)
                    .putExtra(DEEP_LINK_TOKEN, token)
            )
        }
    }
}
