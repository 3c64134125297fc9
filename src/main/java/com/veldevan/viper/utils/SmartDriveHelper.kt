/*
 * Wraps the SmartDrive trip library (SCPSmartDriveManager, TripManagementHelper, the beacon
 * scanner and LizyManager) behind one app-wide object that the rest of the app calls instead of
 * the library. On first access, init swaps the public LiveData fields for the library's own
 * LiveData objects and attaches log listeners. configureSmartDrive writes library settings from
 * ConfigHelper, registers the broadcast receivers and starts TripManagementHelper; runSmartDrive
 * then starts recording and picks a unit serial number. stopSmartDrive and onAppTerminate undo the
 * registrations made in configureSmartDrive. The receiver field and the beacon request counter are
 * the only mutable state kept here.
 */
package com.veldevan.viper.utils

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.veldevan.common.utils.NotificationUtil
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.lizy.LizyManager
import com.veldevan.mhub.app.DistractionDetectionManager
import com.veldevan.mhub.app.MOTManager
import com.veldevan.mhub.app.OnNotificationClickReceiver
import com.veldevan.mhub.app.SCPSmartDriveManager
import com.veldevan.mhub.utils.BackgroundHelper
import com.veldevan.mhub.utils.ForegroundNotification
import com.veldevan.mhub.utils.SmartDriveUtils
import com.veldevan.mhub.utils.TripManagementHelper
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.dialog.BatteryOptimizationDialog
import com.veldevan.viper.features.configurable.ConfigurableActivity
import com.veldevan.viper.features.poi.geofencing.PoiGeofencing
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.features.smart_log.LogUtil
import com.veldevan.viper.features.splash.SplashActivity
import com.veldevan.viper.repository.room.NotificationsRoom
import com.veldevan.viper.repository.room.entity.Notification
import java.util.Random
import org.joda.time.DateTime
import org.joda.time.Period
import timber.log.Timber

// This class provide a point of access for the SmartDrive package code
object SmartDriveHelper {

    /**
     * Receiver registered in configureSmartDrive; reset to null after unregistering so a second
     * teardown call skips Context.unregisterReceiver, which throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private var mOnNotificationClickReceiver: BroadcastReceiver? = null

    /**
     * Reference count of forced beacon scan requests: the scanner starts only when the count goes
     * 0→1 and stops only when it goes 1→0. Example: two forceScanningBeacons calls give 2 with one
     * start; the first release leaves scanning on at 1, and the second stops it and reaches 0.
     */
    private var countOfForceBeaconUpdatesRequested = 0

    /**
     * These starting instances are replaced in init before any outside code can read them, so
     * observers always get TripManagementHelper's LiveData.
     */
    var tripDistance = MutableLiveData<Float>()
    var tripDuration = MutableLiveData<Period>()
    var tripCount = MutableLiveData<Int>()
    var unsentTripCount = MutableLiveData<Int>()

    /**
     * tripEnded ends up as SCPSmartDriveManager.liveTripEnded, and tripSendingFinished ends up as
     * TripManagementHelper's event.
     */
    var tripEnded = SingleLiveEvent<Void>()
    var tripSendingFinished = SingleLiveEvent<Void>()
    /**
     * Declared as read-only LiveData so callers can observe the GPS speed from
     * SCPSmartDriveManager but cannot post to it.
     */
    var currentSpeed: LiveData<Float> = MutableLiveData<Float>()

    /**
     * Created with the application context when the object initialises; used only by
     * showTripStartEndNotification.
     */
    private val notificationUtil = NotificationUtil(MyApp.context)

    /**
     * Handles the local trip start/end broadcasts registered in registerTripEventReceiver. For a
     * null context nothing runs, including the geofencing invalidation.
     */
    private val tripEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                when (intent?.action) {
                    "com.Scope.android.ACTION_TRIP_STARTED" -> {
                        // The history row is stored whether or not a push notification is shown,
                        // because the push preference is checked only inside
                        // showTripStartEndNotification.
                        NotificationsRoom.add(Notification(
                                Notification.Type.TRIP_START,
                                DateTime.now(),
                                context.getString(R.string.trip_started_notification_title)))
                        SmartDriveHelper.showTripStartEndNotification(context.getString(R.string.trip_started_notification_title))
                    }
                    "com.Scope.android.ACTION_TRIP_ENDED" -> {
                        // Same handling as the start branch, with the TRIP_END type and the
                        // trip-ended title.
                        NotificationsRoom.add(Notification(
                                Notification.Type.TRIP_END,
                                DateTime.now(),
                                context.getString(R.string.trip_ended_notification_title)))
                        SmartDriveHelper.showTripStartEndNotification(context.getString(R.string.trip_ended_notification_title))
                    }
                }
                // anytime that we get a trip event we invalidate the geofencing data
                PoiGeofencing.invalidate()
            }
        }
    }

    /**
     * Runs once, on the first access to SmartDriveHelper, and creates both library singletons with
     * MyApp.context, so that context must already be set by then.
     */
    init {
        // Here we expose a limited number of properties
        TripManagementHelper.getInstance(MyApp.context).let {
            tripDistance = it.getTripDistance()
            tripDuration = it.getTripDuration()
            tripCount = it.getTripCount()
            unsentTripCount = it.getUnsentTripCount()
            tripSendingFinished = it.getTripSendingFinished()
            // These callbacks only write event lines to LogUtil; the end callback also asks MyApp
            // to send today's log file first.
            it.registerTripEventReceiver(object : TripManagementHelper.TripEventReceiver {
                override fun onTripStarted() {
                    LogUtil.t("Trip", MyApp.context.getString(R.string.event_trip_started))
                }

                override fun onTripEnded() {
                    MyApp.context.sendTodaysLogFileProactively()
                    LogUtil.t("Trip", MyApp.context.getString(R.string.event_trip_ended))
                }
            })
        }

        SCPSmartDriveManager.getInstance(MyApp.context).run {
            tripEnded = this.liveTripEnded
            currentSpeed = this.liveGPSSpeed
            // Logs each change in location availability with one of two string resources, chosen
            // by the boolean flag.
            registerLocationAvailabilityReceiver(object : SCPSmartDriveManager.LocationAvailabilityReceiver {
                override fun onLocationAvailable(available: Boolean) {
                    LogUtil.t("Location", (if (available) MyApp.context.getString(R.string.event_location_available) else MyApp.context.getString(R.string.event_location_not_available)))
                }
            })
        }
    }

    // Initialize the library
    fun configureSmartDrive(context: Context) {
        // let only renames context to it; both names refer to the same object throughout this
        // method.
        context.let {
            SCPSmartDriveManager.getInstance(it).run {
                // All following setters act on the same singleton, with the framework connection
                // made first.
                connectToCCFramework()
                setAppNameAbbreviation("LifeDriveBLE")
                setAppName(context.getString(R.string.app_name))

                setTripActivity(SplashActivity::class.java)
                setMOTEnabled(ConfigHelper.isMOTEnabled())

                setStaticMapsApiKey(ConfigHelper.getStaticMapsApiKey())

                setElevationApiKey(ConfigHelper.getElevationApiKey())

                // Whether trips are recorded only while a beacon is in range comes from
                // ConfigHelper on each configuration run.
                setTripRecordingOnlyWhenBeaconInRange(ConfigHelper.shouldRecordOnlyBeaconTrips())

                // NOTE we do NOT want SmartDriveLib to manage the trip recording service
                recordTripServiceHandledFromAppClass(true)

                // Auto-start is turned on every time this runs, whatever ConfigHelper says.
                enableTripAutoStart()

                // handle app preferences
                SmartDriveUtils.setBooleanPreference(it, "com.veldevan.mhub.TRIP_AUTO_SENDING_PREF", ConfigHelper.isTripAutosendEnabled())
                // The library reads these settings as shared preferences under fixed keys, so the
                // key strings must match what it expects.
                SmartDriveUtils.setBooleanPreference(it, "PREF_AUTOSEND_FAILED_TRIPS", ConfigHelper.isAutoTripResendEnabled())

                SmartDriveUtils.setBooleanPreference(it, "DISTRACTION_DETECTION_PREF", ConfigHelper.isDistractionDetectionEnabled())
                SmartDriveUtils.setBooleanPreference(it, "PREFERENCES_READ_INCIDENT_EVENTS", ConfigHelper.readIncidentEvents())

                // Tuning values are written only when detection is enabled; when it is disabled,
                // earlier stored values are left as they were.
                if (ConfigHelper.isDistractionDetectionEnabled()) {
                    var fSampleRate = ConfigHelper.getDistractionDetectionSampleRate()
                    var fWindowSize = ConfigHelper.getDistractionDetectionWindowSize()
                    var fHysteresisTime = ConfigHelper.getDistractionDetectionHysteresisTime()
                    var fThreshold = ConfigHelper.getDistractionDetectionThreshold()
                    var fMinimumStartDuration = ConfigHelper.getDistractionDetectionMinimumStartDuration()
                    var fMinimumTotalDuration = ConfigHelper.getDistractionDetectionMinimumTotalDuration()
                    var fFilterCutOff = ConfigHelper.getDistractionDetectionFilterCutOff()
                    var fFilterEnabled = ConfigHelper.isDistractionDetectionFilterEnabled()

                    var fPhoneUseTypeRequired = ConfigHelper.isDistractionPhoneUseTypeRequired()
                    var fPhoneCallTypeRequired = ConfigHelper.isDistractionPhoneCallTypeRequired()

                    SmartDriveUtils.setIntPreference(it, "DISTRACTION_DETECTION_SAMPLE_RATE_PREF", fSampleRate)
                    SmartDriveUtils.setIntPreference(it, "DISTRACTION_DETECTION_WINDOW_SIZE_PREF", fWindowSize)
                    SmartDriveUtils.setIntPreference(it, "DISTRACTION_DETECTION_HYSTERESIS_TIME_PREF", fHysteresisTime)
                    // The threshold is the only tuning value converted and stored as a float; the
                    // other numeric values are stored as ints.
                    SmartDriveUtils.setFloatPreference(it, "DISTRACTION_DETECTION_THRESHOLD_PREF", fThreshold.toFloat())
                    SmartDriveUtils.setIntPreference(it, "DISTRACTION_DETECTION_MINIMUM_TOTAL_DURATION_PREF", fMinimumTotalDuration)
                    SmartDriveUtils.setIntPreference(it, "DISTRACTION_DETECTION_MINIMUM_START_DURATION_PREF", fMinimumStartDuration)
                    SmartDriveUtils.setIntPreference(it, "DISTRACTION_DETECTION_FILTER_CUT_OFF_PREF", fFilterCutOff)
                    SmartDriveUtils.setBooleanPreference(it, "DISTRACTION_DETECTION_ENABLE_FILTER_PREF", fFilterEnabled)

                    SmartDriveUtils.setBooleanPreference(it, "DISTRACTION_DETECTION_TYPE_PHONE_USE_PREF", fPhoneUseTypeRequired)
                    SmartDriveUtils.setBooleanPreference(it, "DISTRACTION_DETECTION_TYPE_PHONE_CALL_PREF", fPhoneCallTypeRequired)
                }

                // Pending MOT requests are checked only when the feature is configured on.
                if (ConfigHelper.isMOTEnabled()) {
                    MOTManager.getInstance(context).checkPendingRequests()
                }
            }

            // A new receiver instance is created on each call and kept in the field so teardown
            // can unregister that exact object.
            mOnNotificationClickReceiver = OnNotificationClickReceiver()
            // Registered on the context passed in, for the action that opens the current trip's
            // activity.
            context.registerReceiver(mOnNotificationClickReceiver, IntentFilter("com.veldevan.android.ACTION_CALL_CURRENT_TRIP_ACTIVITY"))

            // handle trip events
            registerTripEventReceiver(context)

            // Stores one of two bluetooth manager type values, chosen by whether the SCP scanner
            // is enabled in config.
            if (ConfigHelper.isScpBluetoothScannerEnabled()) {
                SmartDriveUtils.setIntPreference(it, "com.veldevan.mhub.PREF_BLUETOOTH_MANAGER_TYPE", 3)
            } else {
                SmartDriveUtils.setIntPreference(it, "com.veldevan.mhub.PREF_BLUETOOTH_MANAGER_TYPE", 1)
            }

            // Started last, after preferences and receivers are in place.
            TripManagementHelper.getInstance(it).startHelper()
        }
    }

    /**
     * Does nothing but log unless the portal reports at least one SmartDrive unit. With auto-start
     * on or a trip active, it starts the recording service and, if no serial is stored yet, takes
     * the selected vehicle's serial when that vehicle is a SmartDrive one, otherwise the first
     * SmartDrive unit's serial. Example: the selected vehicle is not SmartDrive and the first unit
     * has serial A, so lastSelectedUnitSerialNumber becomes A.
     */
    fun runSmartDrive(context: Context) {
        Timber.i("runSmartDrive userHasAtLeastOneSmartDriveUnit: " + PortalApiClient.getInstance().userHasAtLeastOneSmartDriveUnit())
        SCPSmartDriveManager.getInstance(context).run {
            if (PortalApiClient.getInstance().userHasAtLeastOneSmartDriveUnit()) {
                Timber.i("runSmartDrive isTripAutoStartEnabled: " + this.isTripAutoStartEnabled() + " activeTripInProgress: " + this.activeTripInProgress())
                if (this.isTripAutoStartEnabled() || this.activeTripInProgress()) {
                    this.runRecordTripService()

                    // An existing serial is never overwritten here; only a null one is filled.
                    if (this.lastSelectedUnitSerialNumber == null) {
                        //check if there is a selected vehicle and if it is a smart drive unit
                        if(PortalApiClient.getInstance().selectedVehicle != null && PortalApiClient.getInstance().selectedVehicle!!.isSmartDriveVehicle) {
                            //since the unit is a smart drive unit, set the unit serial number is as the last selected unit serial number as well
                            this.lastSelectedUnitSerialNumber = PortalApiClient.getInstance().selectedVehicle!!.unitSerialNumber
                        } else {
                            // there is not a selected vehicle or it is not a smart drive unit
                            //then get a smart drives unit that the user has among his registered car
                            val smartDriveUnit = PortalApiClient.getInstance().getFirstSmartDriveUnit()
                            // With no SmartDrive unit found, the serial stays null.
                            if (smartDriveUnit != null) {
                                this.lastSelectedUnitSerialNumber = smartDriveUnit.getUnitSerialNumber()
                            }
                        }
                    }
                }
            } else {
                // In this branch the recording service is not started.
                LogUtil.t("SmartDrive", MyApp.context.getString(R.string.event_no_smart_drive_units))
            }
        }
    }

    /**
     * Tears down in order: disconnect, destroy Lizy, unregister both receivers, stop the helper,
     * and finally log out of the library.
     */
    fun stopSmartDrive(context: Context) {
        context.let {
            SCPSmartDriveManager.getInstance(context).disconnectFromCCFramework()
            LizyManager.getInstance(it).destroy()

            // The null check makes repeated stop or terminate calls skip this unregister.
            if (mOnNotificationClickReceiver != null) {
                context.unregisterReceiver(mOnNotificationClickReceiver)
                mOnNotificationClickReceiver = null
            }

            // Undoes the LocalBroadcastManager registration made in configureSmartDrive.
            unregisterTripEventReceiver(context)
            TripManagementHelper.getInstance(it).stopHelper()
            SCPSmartDriveManager.getInstance(it).logout()
        }
    }

    // This method will be invoked when the application is going to be terminated.
    // Responsible to clean up all of the registered receiver and listeners.
    fun onAppTerminate(context: Context) {
        // Same teardown as stopSmartDrive but without logout, so the library session is kept when
        // the app terminates.
        context.let {
            SCPSmartDriveManager.getInstance(context).disconnectFromCCFramework()
            LizyManager.getInstance(it).destroy()

            if (mOnNotificationClickReceiver != null) {
                context.unregisterReceiver(mOnNotificationClickReceiver)
                mOnNotificationClickReceiver = null
            }

            unregisterTripEventReceiver(context)
            TripManagementHelper.getInstance(it).stopHelper()
        }
    }

    /**
     * Only logs out of the library; receivers and the helper stay registered.
     */
    fun logout(context: Context) {
        SCPSmartDriveManager.getInstance(context).logout()
    }

    fun getTripCount(context: Context): Int {
        // The !! throws NullPointerException if the library returns a null trip list.
        return SCPSmartDriveManager.getInstance(context).allTrips!!.size
    }

    fun getUnsentTripCount(context: Context): Int {
        // Counts the unsent trips on each call instead of reading the unsentTripCount LiveData.
        return SCPSmartDriveManager.getInstance(context).allUnsentTrips.size
    }

    fun tripInProgress(context: Context): Boolean {
        return SCPSmartDriveManager.getInstance(context).activeTripInProgress()
    }

    /**
     * Sends a fake activity update through the library, using the application context.
     */
    fun mockActivity() {
        SCPSmartDriveManager.getInstance(MyApp.context).sendFakeActivityUpdate(MyApp.context)
    }

    /**
     * Delegates to TripManagementHelper with the application context.
     */
    fun checkProcessingTrips() {
        TripManagementHelper.getInstance(MyApp.context).checkProcessingTrips()
    }

    fun forceScanningBeacons() {
        Timber.i("forceScanningBeacons() called, countOfForceBeaconUpdatesRequested: " + countOfForceBeaconUpdatesRequested)
        if (countOfForceBeaconUpdatesRequested == 0) {
            // Safe calls mean a missing scanner or beacon manager starts nothing, but the count
            // below still increases.
            SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager?.start()
        }
        countOfForceBeaconUpdatesRequested++
    }

    fun releaseScanningBeacons() {
        // Stops scanning only when this caller holds the last request.
        if (countOfForceBeaconUpdatesRequested == 1) {
            //we don't want to stop it if it's using by some other trip
            SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager?.stop()
        }
        // The guard keeps the count from going below zero when releases outnumber requests.
        if (countOfForceBeaconUpdatesRequested > 0) {
            countOfForceBeaconUpdatesRequested--
        }
    }

    fun resetForceBeaconScanners() {
        // Does nothing when no requests are held. Otherwise it zeroes the counter without calling
        // stop here and announces the release through a local broadcast instead.
        if (countOfForceBeaconUpdatesRequested != 0) {
            Timber.i("resetForceBeaconScanners()")
            countOfForceBeaconUpdatesRequested = 0

            LocalBroadcastManager
                    .getInstance(MyApp.context)
                    .sendBroadcast(Intent("com.veldevan.android.ACTION_RELEASE_BEACON_SCANNING"))
        }
    }

    fun sendDidEnterEvent(context: Context, unitId: String, startLat: Double, startLng: Double, endLat: Double, endLng: Double) {
        // Passes the unit id and both coordinate pairs unchanged to the library.
        SCPSmartDriveManager.getInstance(context).sendDidEnterEvent(unitId, startLat, startLng, endLat, endLng)
    }

    fun sendDidExitEvent(context: Context, unitId: String, startLat: Double, startLng: Double, endLat: Double, endLng: Double) {
        // Same forwarding as sendDidEnterEvent, for the exit event.
        SCPSmartDriveManager.getInstance(context).sendDidExitEvent(unitId, startLat, startLng, endLat, endLng)
    }

    fun getAppPrefix(context: Context): String {
        // Read from the library on each call; nothing is cached here.
        return SCPSmartDriveManager.getInstance(context).appPrefix
    }

    fun getUnitId(context: Context): String {
        // Returns the library's uniqueID, read from the library on each call.
        return SCPSmartDriveManager.getInstance(context).uniqueID
    }

    fun checkForBatteryOptimizations(activity: FragmentActivity) {
        // Show dialog that suggests turning off battery optimizations
        if (!BackgroundHelper.isIgnoringBatteryOptimizations(activity) && PrefUtil.getShowBatteryOptimizationDlg()) {
            // Shown only when the app is not exempt from battery optimizations and the user
            // preference still allows the dialog.
            BatteryOptimizationDialog.show(activity)
        }
    }

    fun sendAllTrips(context: Context) {
        // Delegates to the library, which sends every trip it holds as unsent.
        SCPSmartDriveManager.getInstance(context).sendAllUnsentTrips()
    }

    fun isTripAutoStartEnabled(context: Context): Boolean =
            SCPSmartDriveManager.getInstance(context).isTripAutoStartEnabled

    /* Registration of trip event handling */
    private fun registerTripEventReceiver(context: Context) {
        // The filter holds exactly the two actions matched in tripEventReceiver.
        val filter = IntentFilter()
        filter.addAction("com.Scope.android.ACTION_TRIP_STARTED")
        filter.addAction("com.Scope.android.ACTION_TRIP_ENDED")
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(tripEventReceiver, filter)
    }

    private fun unregisterTripEventReceiver(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(tripEventReceiver)
    }

    /**
     * Gives the library-facing code the class of the configurable screen, not an instance.
     */
    fun getConfigurableActivity() = ConfigurableActivity::class.java

    /**
     * Key and default are repeated as literals in getTripEndThreshold, so the three must be
     * changed together.
     */
    fun getTripEndThresholdPreferenceKey() = "StopThreshold"
    fun getTripEndThresholdPreferenceDefaultValue() = 5.0f
    /**
     * Returns 5.0 when no value has been stored under the key.
     */
    fun getTripEndThreshold() = PrefUtil.getFloat("StopThreshold", 5.0f)

    fun getNotificationForForegroundService(): android.app.Notification {
        // Builds the notification through ForegroundNotification on each call.
        return ForegroundNotification.getNotification()
    }

    fun getNotificationRefIdForForegroundService(): Int {
        // Fixed id, returned unchanged on every call.
        return 301
    }

    fun getLastSelectedUnitSerialNumber() : String? {
        // Returns null until runSmartDrive or other code stores a serial.
        return SCPSmartDriveManager.getInstance(MyApp.context).lastSelectedUnitSerialNumber
    }

    // Strings to send with distracted driving events
    fun distractedDrivingPhoneCallConstant() = DistractionDetectionManager.DistractionDetectionEvent.PHONE_CALL.toString()
    /**
     * Like the phone-call constant, the value is the enum constant's toString result.
     */
    fun distractedDrivingPhoneSMSSentConstant() = DistractionDetectionManager.DistractionDetectionEvent.SMS_SENT.toString()

    private fun showTripStartEndNotification(notificationContent: String) {
        // The preference default comes from a boolean resource, so it applies until the user
        // changes the setting.
        if (PrefUtil.isPushNotificationEnabled("PREF_START_END_TRIP_SEPARATE_PUSH_NOTIFICATION", MyApp.context.resources.getBoolean(R.bool.show_trip_start_end_separate_notification))) {
            val notificationIntent = Intent(MyApp.context, MainActivity::class.java)
            // CLEAR_TOP makes an existing MainActivity come to the top, with any activities above
            // it finished.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // A random value serves both as the PendingIntent request code and as the notification
            // id, so each start or end notice gets its own notification and intent unless two
            // random values happen to collide.
            val requestCode = Random().nextInt()
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
            // UPDATE_CURRENT refreshes the extras of a matching existing intent.
            val contentIntent = PendingIntent.getActivity(MyApp.context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // The app name is the title, the passed text is the body and the launcher icon is
            // used, with the default notification sound and public lock-screen visibility.
            val builder = notificationUtil.getNotification(MyApp.context.getString(R.string.app_name), notificationContent, R.mipmap.ic_launcher)
                    .setSound(soundUri)
                    .setContentIntent(contentIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            notificationUtil.notify(requestCode, builder)
        }
    }
}
