/*
 * Serves as the process-wide Application object. At startup it sets up logging, the portal
 * clients, network and logout listeners, beacon event handling and tenant settings, then schedules
 * a delayed configuration pass. That pass, ConfigRunnable posted by configureApp, fetches the
 * remote config file; for a logged-in user it first derives the config type from the first insured
 * vehicle. It ends in onConfigurationFinished, which starts messaging, smart drive and the
 * Bluetooth scanner for a logged-in user. The companion's instance, context and preferences
 * manager are usable only after onCreate assigns them. Logout tears down each feature module and
 * returns to authentication, while the navigation helpers choose between the consents, intro and
 * main screens.
 */
package com.veldevan.viper.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.maps.MapsInitializer
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.veldevan.ibeacons.BLEBeaconManager
import com.veldevan.ibeacons.IBFHelper
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.PortalApiConfig
import com.veldevan.portalapiclient.PortalClientConfiguration
import com.veldevan.portalapiclient.QuantiGoApiConfig
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.viper.R
import com.veldevan.viper.features.authentication.AuthenticationActivity
import com.veldevan.viper.features.consents.ConsentsActivity
import com.veldevan.viper.features.intro.IntroActivity
import com.veldevan.viper.features.mbeacons.BeaconsHelper
import com.veldevan.viper.features.navigation.NavigationRepository
import com.veldevan.viper.features.poi.geofencing.PoiGeofencing
import com.veldevan.viper.features.push_notifications.ScopeFirebaseMessagingService
import com.veldevan.viper.features.settings.utils.SettingsUtil
import com.veldevan.viper.features.shared.FileLoggingTree
import com.veldevan.viper.features.smart_log.LogUtil
import com.veldevan.viper.features.smart_log.LogUtil.t
import com.veldevan.viper.repository.data.vehicle.VehicleRepository
import com.veldevan.viper.repository.room.NotificationsRoom
import com.veldevan.viper.repository.room.entity.Notification
import com.veldevan.viper.repository.room.entity.Notification.Type.MBEACON_COMMON
import com.veldevan.viper.repository.room.entity.Notification.Type.MBEACON_MISSING
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.ConfigType
import com.veldevan.viper.utils.PermissionUtil
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.QuantiGo
import com.veldevan.viper.utils.SharedPreferencesManager
import com.veldevan.viper.utils.SmartDriveHelper
import com.veldevan.viper.utils.eMagerBuild
import com.veldevan.viper.utils.isIgnoringBatteryOptimizations
import com.veldevan.viper.utils.openMainScreen
import com.veldevan.viper.utils.runSCPBluetoothScannerService
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Open so a subclass can override the hooks for helper setup, screen routing, deep links and
 * locale. It observes the process lifecycle once onCreate registers it, so the annotated methods
 * receive app-wide create, start and stop events.
 */
open class MyApp : Application(), LifecycleObserver {

    companion object {

        /**
         * The JvmName keeps the property getter from clashing with the explicit getInstance()
         * below on the JVM. Reading the property before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        @get:JvmName("instance")
        lateinit var instance: MyApp
            private set

        /**
         * Derived from instance on every read, so it fails the same way before onCreate. The
         * JvmName avoids a clash with getContext().
         */
        val context: Context
            @JvmName("context") get() = instance.applicationContext

        // Java-style accessors; callers use both these and the properties.
        fun getInstance(): MyApp = instance
        fun getContext(): Context = context

        /**
         * Created in onCreate before setConfigValues, which writes tenant preferences and the
         * emergency number into it.
         */
        lateinit var sharedPreferencesManager: SharedPreferencesManager
            private set
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the Application, the
     * main thread, so configRunnable runs there.
     */
    private val handler = Handler()
    /**
     * A single runnable that is reused: configureApp overwrites its fields and reposts it, so
     * several calls within the delay collapse into one run with the latest arguments.
     */
    private val configRunnable = ConfigRunnable()
    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Picks one of three paths. With a known user it goes straight to getConfigTypeAndFetchFile.
     * Logged in without a user, it first loads the user. Logged out, it only fetches the config
     * file. Each path that completes calls onConfigurationFinished and then the callback.
     */
    inner class ConfigRunnable(var loggedIn: Boolean = false, var insuredPerson: InsuredPerson? = null, var callback: (() -> Unit)? = null) : Runnable {
        override fun run() {
            if (loggedIn) {
                if (insuredPerson != null) {
                    getConfigTypeAndFetchFile(insuredPerson, callback)
                } else {
                    PortalApiClient.getInstance().getUser(true, object : ServiceCallback<ServiceResponse<InsuredPerson>> {
                        override fun onResult(response: ServiceResponse<InsuredPerson>) {
                            if (response.isSuccessful) {
                                getConfigTypeAndFetchFile(response.result, callback)
                            } else {
                                // If loading the user fails, no config type is set and no file is
                                // fetched, but the finish step and callback still run so the
                                // caller is not left waiting.
                                onConfigurationFinished()
                                callback?.invoke()
                            }
                        }

                    })
                }
            } else {
                // Logged out, the stored config type is left as it is; whether the file changed is
                // ignored.
                ConfigHelper.fetchConfigFile(object : ConfigHelper.ConfigHelperListener {
                    override fun onConfigFileFetchFinished(configHasChanged: Boolean) {
                        onConfigurationFinished()
                        callback?.invoke()
                    }
                })
            }
        }
    }

    /**
     * Handles the in-process logout broadcast and passes along its reason extra. It is skipped
     * when eMagerBuild() returns true.
     */
    private val logoutBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!context.eMagerBuild()) {
                logout(intent.getStringExtra("com.veldevan.LOGOUT_REASON"))
            }
        }
    }

    /**
     * Writes a "Network" smart-log entry only when the newest entry by date has different text. A
     * sequence of available, available, lost therefore logs two entries, because the second
     * available matches the last one and is skipped.
     */
    private val networkObserver = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Without a dispatcher, GlobalScope.launch runs on Dispatchers.Default, so the log
            // lookup happens off the connectivity callback thread.
            GlobalScope.launch {
                val logRecords = LogUtil.getByGroup("Network").sortedBy { it.date }
                val networkAvailableText = getString(R.string.event_network_available)
                if (logRecords.isEmpty() || logRecords.last().text != networkAvailableText) {
                    t("Network", networkAvailableText)
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            GlobalScope.launch {
                val logRecords = LogUtil.getByGroup("Network").sortedBy { it.date }
                val networkLostText = getString(R.string.event_network_lost)
                if (logRecords.isEmpty() || logRecords.last().text != networkLostText) {
                    t("Network", networkLostText)
                }
            }
        }
    }

    /**
     * Car found and lost events go to the smart log. Pairing, update and range events are stored
     * as MBEACON_COMMON notifications, with the beacon name formatted into the title string.
     */
    private val beaconEventsReceiver: IBFHelper.EventsReceiver = object : IBFHelper.EventsReceiver {
        override fun onMyCarFound() {
            t("Beacons", getString(R.string.event_my_car_found))
        }

        override fun onMyCarLost() {
            t("Beacons", getString(R.string.event_my_car_lost))
        }

        override fun onBeaconPaired(name: String) {
            NotificationsRoom.add(Notification(MBEACON_COMMON, DateTime(), getString(R.string.beacon_paired_notification_title, name)))
        }

        override fun onBeaconUnpaired(name: String) {
            NotificationsRoom.add(Notification(MBEACON_COMMON, DateTime(), getString(R.string.beacon_unpaired_notification_title, name)))
        }

        override fun onBeaconUpdated(name: String) {
            NotificationsRoom.add(Notification(MBEACON_COMMON, DateTime(), getString(R.string.beacon_updated_notification_title, name)))
        }

        override fun onBeaconInRange(name: String) {
            NotificationsRoom.add(Notification(MBEACON_COMMON, DateTime(), getString(R.string.beacon_in_range_notification_title, name)))
        }

        override fun onBeaconOutOfRange(name: String) {
            NotificationsRoom.add(Notification(MBEACON_COMMON, DateTime(), getString(R.string.beacon_out_range_notification_title, name)))
        }

        // Stores a MBEACON_MISSING notification only if none exists yet or the newest one has a
        // different title. With "A" already stored, another "A" is dropped and "B" is added.
        override fun onMissingBeacons(msg: String) {
            GlobalScope.launch(Dispatchers.Default) {
                val previousNotification = NotificationsRoom.getByType(MBEACON_MISSING)
                if (previousNotification.isNotEmpty()) {
                    val lastNotification = previousNotification.maxByOrNull { it.dateTime }
                    lastNotification?.let {
                        if (msg != it.title) {
                            NotificationsRoom.add(Notification(MBEACON_MISSING, DateTime(), msg))
                        }
                    }
                } else {
                    NotificationsRoom.add(Notification(MBEACON_MISSING, DateTime(), msg))
                }
            }
        }
    }

    /**
     * The order matters. Firebase is initialised first, instance is set before anything reads
     * MyApp.context, Timber is planted before logging, the preferences manager exists before
     * setConfigValues, and the portal client is ready before configureApp checks the login state.
     */
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)

        instance = this

        FileLoggingTree.Companion
        Timber.plant(FileLoggingTree(applicationContext, getDeviceDescription()))

        // Registers this object for process lifecycle events; the ON_CREATE, ON_START and ON_STOP
        // handlers below depend on it.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        t("AppLifeCycle", getString(R.string.event_app_start))

        sharedPreferencesManager = SharedPreferencesManager()

        // Both hooks do nothing here; a subclass can adjust the helpers before setConfigValues
        // reads them.
        initConfigHelper(ConfigHelper)
        initSettingsUtil(SettingsUtil)
        initPortalApiClient()
        initPortalApi()

        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).requestNetwork(
            NetworkRequest.Builder().build(),
            networkObserver
        )

        // Registered on LocalBroadcastManager, so only broadcasts with this action sent inside the
        // process trigger a logout.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            logoutBroadcast, IntentFilter(
                "com.veldevan.LOGOUT_BROADCAST"
            )
        )

        MapsInitializer.initialize(this)

        // set mBeacons ranging threshold
        BeaconsHelper.setRangingThresholds(context)
        // Applies whatever configuration ConfigHelper holds at this point; the fresh fetch happens
        // later through configureApp.
        setConfigValues()
        IBFHelper.registerEventsReceiver(context, beaconEventsReceiver)

        // With no arguments, the user is loaded by the runnable when logged in, and no callback is
        // run.
        configureApp()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onAppCreated() {
        Timber.i("Application created: 1.6.22(101)")
    }

    /**
     * Fires when the whole app, not a single activity, moves to the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        t("AppLifeCycle", getString(R.string.event_app_background))
        SmartDriveHelper.resetForceBeaconScanners()
        Timber.i("Application backgrounded")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        t("AppLifeCycle", getString(R.string.event_app_foreground))
        Timber.i("Application foregrounded")
    }

    /**
     * Undoes the logout and beacon registrations made in onCreate.
     */
    override fun onTerminate() {
        SmartDriveHelper.onAppTerminate(applicationContext)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(logoutBroadcast)
        IBFHelper.unregisterEventsReceiver(this, beaconEventsReceiver)
        super.onTerminate()
    }

    /**
     * Returns 0 when the preference is absent, which openMainScreen treats as not yet having
     * passed the intro.
     */
    open fun userHasPassedIntroOnVersion(): Int {
        return PrefUtil.getInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 0)
    }

    protected open fun initConfigHelper(helper: ConfigHelper) {
        // do nothing
    }

    protected open fun initSettingsUtil(util: SettingsUtil) {
        // do nothing
    }

    /**
     * Only the first insured vehicle decides the config type. With no person, no vehicles or a
     * null trip recording mode, the previously stored type stays, and the file is fetched either
     * way.
     */
    protected open fun getConfigTypeAndFetchFile(insuredPerson: InsuredPerson?, callback: (() -> Unit)? = null) {
        insuredPerson?.let {
            if (insuredPerson.insuredVehicles.isNotEmpty()) {
                val selectedVehicle = insuredPerson.insuredVehicles[0]
                val tripRecordingMode = selectedVehicle.tripRecordingMode
                if (tripRecordingMode != null) {
                    val configType = ConfigType.fromKey(tripRecordingMode)
                    PrefUtil.setConfigType(configType)
                }
            }
        }

        ConfigHelper.fetchConfigFile(object : ConfigHelper.ConfigHelperListener {
            override fun onConfigFileFetchFinished(configHasChanged: Boolean) {
                onConfigurationFinished()
                callback?.invoke()
            }
        })
    }

    /**
     * Pushes the current config into the smart drive setup, the Bluetooth manager list, tenant
     * preferences and the emergency number. It needs sharedPreferencesManager to be initialised.
     */
    fun setConfigValues() {
        Timber.i("setConfigValues")
        if (ConfigHelper.isSmartDriveEnabled()) {
            SmartDriveHelper.configureSmartDrive(applicationContext)
        }

        if (ConfigHelper.isScpBluetoothScannerEnabled()) {
            BeaconsHelper.setRequiredBluetoothManagersList(context, ConfigHelper.getBluetoothManagerList())
        }

        configureTenantPreferencesBasedOnConfigurationFile()

        sharedPreferencesManager.setEmergencyButtonCallNumber(ConfigHelper.getEmergencyButtonPhoneNumber())
    }

    /**
     * [insuredPerson] - you should provide [InsuredPerson] object if it is avaiable to save some api call.
     * [callback] - called when configuration is finished
     */
    fun configureApp(insuredPerson: InsuredPerson? = null, callback: (() -> Unit)? = null) {
        // Cancelling the pending run debounces the calls. Calls at 0 ms and 500 ms give a single
        // run at 1500 ms with the second call's arguments, and the first call's callback is never
        // invoked.
        handler.removeCallbacks(configRunnable)
        // The login state is captured when the run is scheduled, not when it executes.
        configRunnable.loggedIn = isLoggedIn()
        configRunnable.insuredPerson = insuredPerson
        configRunnable.callback = callback
        handler.postDelayed(configRunnable, 1000)
    }

    /**
     * Android Q and later need fine location, background location and activity recognition; older
     * versions need fine location only. With distraction detection and the phone-call type both
     * required, READ_PHONE_STATE is added, giving four entries on Q or later.
     */
    open fun allMandatorySmartDrivePermissions(): List<String> {
        val permissionsList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION
            )
        } else {
            arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // dynamically add distraction permissions
        if (ConfigHelper.isDistractionDetectionEnabled() && ConfigHelper.isDistractionPhoneCallTypeRequired()) {
            permissionsList.addAll(arrayListOf(Manifest.permission.READ_PHONE_STATE))
        }

        return permissionsList
    }

    /**
     * Smart drive runs only when it is enabled, the selected vehicle has neither termination date,
     * and all permissions are granted; otherwise it is stopped. Without a selected vehicle it
     * neither runs nor stops, and only logs the error.
     */
    fun checkSmartDrive() {
        Timber.i("checkSmartDrive isSmartDriveEnabled: ${ConfigHelper.isSmartDriveEnabled()} allPermissionsGranted: ${PermissionUtil.allMandatorySmartDrivePermissionsGranted(this)}")

        PortalApiClient.getInstance().selectedVehicle?.let {
            if (ConfigHelper.isSmartDriveEnabled() &&
                it.terminationDate == null &&
                it.policyTerminationDate == null &&
                PermissionUtil.allMandatorySmartDrivePermissionsGranted(this)
            ) {
                SmartDriveHelper.runSmartDrive(applicationContext)
            } else {
                SmartDriveHelper.stopSmartDrive(context)
            }
        } ?: run {
            Timber.e("checkSmartDrive selectedVehicle is null")
        }
    }

    /**
     * Asks for ignoring battery optimization for this app.
     */
    fun onIgnoreBatteryOptimization(context: Context) {
        // The battery optimization settings actions need API level M or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }

        val intent = Intent()
        val packageName = context.packageName
        val ignoringBatteryOptimizations = context.isIgnoringBatteryOptimizations()
        Timber.i("onIgnoreBatteryOptimization before: $ignoringBatteryOptimizations")

        // If the app is already exempt, the general settings list opens. Otherwise the direct
        // request for this package opens, and that action needs the package URI as data.
        if (ignoringBatteryOptimizations) {
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        } else {
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:$packageName")
        }

        context.startActivity(intent)
    }

    /**
     * Called at the end of every configuration pass. The logged-in work is repeated on each pass.
     */
    fun onConfigurationFinished() {
        if (isLoggedIn()) {
            onLoggedIn()
        }
    }

    /**
     * Builds the portal client from the stored server URL; setTargetServer rebuilds the same
     * configuration after the URL changes.
     */
    private fun initPortalApiClient() {
        val configuration = PortalClientConfiguration.Builder()
            .baseUrl(PrefUtil.getServerURL())
            .appId("LifeDriveBLE")
            .versionName("1.6.22")
            .build()
        PortalApiClient.init(applicationContext, configuration)
    }

    fun initPortalApi() {
        // The argument to getServerURL is the fallback used when no server URL is stored. The
        // QuantiGo config reuses the same base with "v1" appended.
        val upApiConfig = PortalApiConfig(PrefUtil.getServerURL("https://poc.fleetapi.example/")!!, "LifeDriveBLE", "1.6.22")
        val quantigoConfig = QuantiGoApiConfig(
            ConfigHelper.getQuantigoBaseUrl(),
            PrefUtil.getServerURL("https://poc.fleetapi.example/") + "v1",
            ConfigHelper.getQuantigoClientSecret(),
            ConfigHelper.getQuantigoClientId()
        )

        val features = listOf(1, 7)

        PortalApi.init(applicationContext, upApiConfig, features, object : PortalApi.Listener {
            override fun onResult(user: InsuredPerson?, url: String, responseCode: Int, response: ServiceResponse<*>) {

            }
        }, quantigoConfig)
    }

    /**
     * Builds the header handed to the file logger, with the Android ID, manufacturer, model, app
     * version, SDK level and app ID, one per line.
     */
    private fun getDeviceDescription(): String {
        val androidId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        return "DEVICE ID:$androidId\n" +
                "DEVICE MANUFACTURER:${Build.MANUFACTURER},DEVICE MODEL:${Build.MODEL}\n" +
                "APP VERSION:1.6.22(101)\n" +
                "ANDROID:${Build.VERSION.SDK_INT}\n" +
                "APP ID:com.veldevan.lifeDriveBLE\n" +
                "\n"
    }

    /**
     * A missing selected vehicle is treated as unrecoverable, and the session is ended.
     */
    fun onSelectedVehicleNull() {
        Timber.i("Selected vehicle is null - should not happen.")
        logout("Selected vehicle is null.")
    }

    private fun configureTenantPreferencesBasedOnConfigurationFile() {
        sharedPreferencesManager.setVoiceControlEnabled(ConfigHelper.isVoiceControlEnabled())
        sharedPreferencesManager.setTripConfirmationNotificationEnabled(ConfigHelper.isTripConfirmationNotificationEnabled())
    }

    fun isLoggedIn(): Boolean = PortalApiClient.getInstance().isUserLoggedIn(!eMagerBuild())

    /**
     * FCM is configured for every build. The vehicle cache, smart drive and scanner steps are
     * skipped when eMagerBuild() returns true. The cached selected vehicle is set before
     * checkSmartDrive, which reads the selected vehicle.
     */
    fun onLoggedIn() {
        Timber.i("onLoggedIn eMagerBuild: ${eMagerBuild()} isSmartDriveEnabled: ${ConfigHelper.isSmartDriveEnabled()}")
        ScopeFirebaseMessagingService.configureFCM(this)
        if (!eMagerBuild()) {
            VehicleRepository().setCachedSelectedVehicle()
            checkSmartDrive()
            runSCPBluetoothScannerService()
        }
    }

    /**
     * Tears down geofencing, both API sessions, smart drive, beacons, navigation state and
     * messaging. The authentication screen is opened with no activity, so only its new task
     * replaces the old one.
     */
    fun logout(reason: String?) {
        Timber.i("Logout! $reason")
        PoiGeofencing.deactivate()
        QuantiGo.logout()
        PortalApiClient.getInstance().logout()
        PortalApi.logout()
        SmartDriveHelper.logout(context)
        BLEBeaconManager.logout(context)
        openAuthenticationScreen()
        NavigationRepository.getInstance().reset()
        ScopeFirebaseMessagingService.logout()
    }

    /**
     * The URL is stored first so both clients are rebuilt against it. A logged-in session is then
     * ended, since it belonged to the previous server.
     */
    fun setTargetServer(url: String) {
        PrefUtil.setServerURL(url)

        val configuration = PortalClientConfiguration.Builder()
            .baseUrl(PrefUtil.getServerURL())
            .appId("LifeDriveBLE")
            .versionName("1.6.22")
            .build()
        PortalApiClient.reconfigure(applicationContext, configuration)
        initPortalApi()

        if (isLoggedIn()) {
            logout("Target server changed.")
        }
    }

    /**
     * Clears activities above any existing intro screen, fades across and finishes the calling
     * activity.
     */
    open fun openIntroScreen(activity: Activity) {
        val intent = Intent(activity, IntroActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        activity.finish()
    }

    /**
     * Started from the application context, so NEW_TASK is required, and CLEAR_TASK wipes the
     * existing back stack. The caller is finished only when an activity is passed.
     */
    open fun openAuthenticationScreen(activity: Activity? = null) {
        val intent = Intent(applicationContext, AuthenticationActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(intent)

        activity?.let {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            activity.finish()
        }
    }

    /**
     * Routes the user after login or startup. The intro is enabled and has never been passed:
     * consents come first when enabled and not done, and the intro otherwise. In every other case
     * the main screen opens, so a disabled intro also skips consents here.
     */
    open fun openMainScreen(activity: Activity) {
        val userHasPassedIntroOnVersion = userHasPassedIntroOnVersion()
        val userPassedConsents = PrefUtil.getBoolean("PREF_CONSENTS_COMPLETED", false)

        if (ConfigHelper.isIntroScreenEnabled() && userHasPassedIntroOnVersion <= 0) {
            if (ConfigHelper.isConsentsEnabled() && !userPassedConsents) {
                loadConsentsView()
                activity.finish()
                return
            }
            openIntroScreen(activity)
        } else {
            activity.openMainScreen()
        }
    }

    /**
     * Started with NEW_TASK and CLEAR_TASK from the application, so it replaces the whole task;
     * openMainScreen finishes the caller itself.
     */
    fun loadConsentsView() {
        val consentsIntent = Intent(this, ConsentsActivity::class.java)
        consentsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        consentsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(consentsIntent)
    }

    /**
     * A subclass can return a different navigation graph for the main screen.
     */
    open fun getMainNavigationGraph(): Int {
        return R.navigation.nav_main
    }

    /**
     * Updates both the JVM default locale and the app resources' configuration, so lookups through
     * these resources use the new locale.
     */
    protected open fun setDefaultLocale(newLocale: Locale) {
        Locale.setDefault(newLocale)
        val resources = getResources()
        val configuration = resources.configuration
        configuration.setLocale(newLocale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * These do nothing here; a subclass handles the deep links.
     */
    open fun handleLoginDeepLink(activity: Activity) {
    }

    open fun handleDeepLinkOnMainScreen(activity: Activity, token: String) {
    }
}
