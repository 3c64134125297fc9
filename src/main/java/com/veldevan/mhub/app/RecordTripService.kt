/*
 * Turns activity reports, beacon callbacks and GPS fixes into stored trips while running as a
 * foreground service. dbHelper.activeTrip is the one record of a running trip: each callback reads
 * it before acting, startTrip adds one and endTrip finishes it. Between callbacks the service
 * keeps the latest fix, when the car first seemed still, and whether its beacon is in range.
 * Results leave through LiveData and local broadcasts.
 */
package com.veldevan.mhub.app

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.veldevan.common.models.EventType
import com.veldevan.common.models.IncidentRecord
import com.veldevan.common.models.SDBeacon
import com.veldevan.common.models.TripStatus
import com.veldevan.common.utils.liveActiveTripInProgress
import com.veldevan.ibeacons.scpBluetoothScanner.SmartDriveNotifier
import com.veldevan.mhub.connection.TransmissionManager
import com.veldevan.mhub.dal.SDDatabaseHelper
import com.veldevan.mhub.enums.EventStatus
import com.veldevan.mhub.models.Trip
import com.veldevan.mhub.utils.ForegroundNotification
import com.veldevan.mhub.utils.SmartDriveUtils
import java.util.UUID

/**
 * Stand-in for the SmartDrive trip engine. The real one fuses GPS, activity recognition and the
 * motion sensors to detect trips and driving behaviour (the acceleration values below); that
 * engine is not in this tree. This service keeps what the app relies on: the foreground
 * notification, a trip started when the phone is reported in a vehicle (ACTION_ACTIVITY_UPDATE;
 * only with the car's beacon in range if SmartDrive is set so) or when the SBeacon reports a trip,
 * GPS fixes recorded as the trip's events, the trip ended when the SBeacon reports no trip or once
 * IdleLocationManager has reported the car still for the trip-end threshold ("StopThreshold",
 * minutes), and the SBeacon's incidents sent to the portal.
 */
class RecordTripService : Service() {

    companion object {
        const val ACTION_ACTIVITY_UPDATE = "com.veldevan.mhub.ACTION_ACTIVITY_UPDATE"
        const val EXTRA_ACTIVITY = "EXTRA_ACTIVITY"
        /** Activity codes as IdleLocationManager uses them. */
        const val IN_VEHICLE = 0
        /**
         * Also the fallback for an activity intent without EXTRA_ACTIVITY, which therefore never
         * starts a trip.
         */
        const val STILL = 4
        /**
         * Sent through LocalBroadcastManager, so only receivers in this process get them.
         */
        const val ACTION_TRIP_STARTED = "com.Scope.android.ACTION_TRIP_STARTED"
        const val ACTION_TRIP_ENDED = "com.Scope.android.ACTION_TRIP_ENDED"

        val accelerationAcc = MutableLiveData<Float>()
        val accelerationBraking = MutableLiveData<Float>()
        val accelerationCornering = MutableLiveData<Float>()
        val eventLogging = MutableLiveData<String>()
    }

    private lateinit var dbHelper: SDDatabaseHelper
    private lateinit var manager: SCPSmartDriveManager
    /**
     * Latest GPS fix, kept between trips; null until the first fix, so start and end events then
     * carry no coordinates.
     */
    private var lastLocation: Location? = null
    /**
     * Fix time in ms of the first STILL fix of the current still spell; 0 means none is being
     * timed.
     */
    private var stillSince = 0L
    /**
     * False until the notifier reports the car; it gates starts only when beacon-only recording is
     * configured.
     */
    private var myCarInRange = false

    private val beaconListener = object : SmartDriveNotifier.Listener {
        override fun onIncidentsDetected(incidents: List<IncidentRecord>) {
            // With no stored unit serial (as after logout) the incidents are dropped.
            val unit = manager.lastSelectedUnitSerialNumber ?: return
            incidents.forEach { TransmissionManager.getInstance(this@RecordTripService).sendIncidentEvent(unit, lastLocation, it) }
        }

        override fun onMyCarDetected(subscriptionUnitSerialNumber: String?) {
            myCarInRange = true
        }

        override fun onMyCarNotDetected() {
            myCarInRange = false
        }

        override fun onCurrentMyVehicleBeacons(beacons: List<SDBeacon>) {}

        // Acts only on a change: TRIP_IN_PROGRESS during a trip or NO_TRIP without one is ignored,
        // so repeated reports don't duplicate starts or ends.
        override fun onTripStatusChanged(tripStatus: TripStatus) {
            val trip = dbHelper.activeTrip
            when {
                tripStatus == TripStatus.TRIP_IN_PROGRESS && trip == null -> startTrip()
                tripStatus == TripStatus.NO_TRIP && trip != null -> endTrip(trip)
            }
        }
    }

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) = onLocation(location)
        override fun onProviderEnabled(provider: String) = manager.notifyLocationAvailability(true)
        override fun onProviderDisabled(provider: String) = manager.notifyLocationAvailability(false)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onCreate() {
        super.onCreate()
        manager = SCPSmartDriveManager.getInstance(this)
        dbHelper = OpenHelperManager.getHelper(this, SDDatabaseHelper::class.java)
        IdleLocationManager.init(this)
        SmartDriveNotifier.listener = beaconListener
        // Needed promptly because the manager starts this service with startForegroundService.
        startForeground(301, ForegroundNotification.getNotification())
        // A GPS fix every 1000 ms with no minimum distance, delivered on the main thread; without
        // location permission the SecurityException is caught, receivers hear location is
        // unavailable and the service runs on without fixes.
        try {
            (getSystemService(LOCATION_SERVICE) as LocationManager)
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            manager.notifyLocationAvailability(false)
        }
        liveActiveTripInProgress.postValue(dbHelper.activeTrip != null)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_ACTIVITY_UPDATE) {
            val activity = intent.getIntExtra(EXTRA_ACTIVITY, STILL)
            IdleLocationManager.handleDetectedActivity(activity)
            // Example: with tripRecordingOnlyWhenBeaconInRange true and myCarInRange false no trip
            // starts; with the option false any IN_VEHICLE report starts one if none is active.
            if (activity == IN_VEHICLE && dbHelper.activeTrip == null &&
                (!manager.tripRecordingOnlyWhenBeaconInRange || myCarInRange)) startTrip()
        }
        // The system may recreate the service with a null intent, which the action check above
        // ignores.
        return START_STICKY
    }

    override fun onDestroy() {
        // Clears the notifier only if it still holds this listener, so a newer instance's listener
        // stays.
        if (SmartDriveNotifier.listener === beaconListener) SmartDriveNotifier.listener = null
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
        OpenHelperManager.releaseHelper()
        super.onDestroy()
    }

    /**
     * Stored before its start event so it has its generated id; stillSince is reset so an earlier
     * still spell can't end the new trip at once.
     */
    private fun startTrip() {
        val trip = Trip().apply {
            unitSerialNumber = manager.lastSelectedUnitSerialNumber
            portalId = UUID.randomUUID().toString()
            status = EventStatus.PENDING
            startTime = System.currentTimeMillis()
        }
        dbHelper.addTrip(trip)
        recordEvent(trip, EventType.TripStartup.eventName, trip.startTime, lastLocation)
        stillSince = 0
        liveActiveTripInProgress.postValue(true)
        eventLogging.postValue("Trip started")
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_TRIP_STARTED))
    }

    private fun endTrip(trip: Trip) {
        // endTime leaves 0, which the Trip model treats as in progress; status stays as startTrip
        // set it.
        trip.endTime = System.currentTimeMillis()
        recordEvent(trip, EventType.TripShutdown.eventName, trip.endTime, lastLocation)
        dbHelper.updateTrip(trip)
        liveActiveTripInProgress.postValue(false)
        eventLogging.postValue("Trip ended")
        manager.liveTripEnded.postValue(null)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_TRIP_ENDED))
    }

    /**
     * Each fix updates lastLocation, the speed LiveData and IdleLocationManager; it becomes a
     * stored event only during a trip.
     */
    private fun onLocation(location: Location) {
        val previous = lastLocation
        lastLocation = location
        manager.postGPSSpeed(location.speed)
        IdleLocationManager.handleLocations(listOf(location))
        val trip = dbHelper.activeTrip ?: return

        recordEvent(trip, "Location", location.time, location)
        // Adds metres only when the previous fix belongs to this trip: a fix 2 s before startTime
        // adds nothing, and the next fix counts from the first one inside the trip.
        if (previous != null && previous.time >= trip.startTime) trip.distance += previous.distanceTo(location)
        dbHelper.updateTrip(trip)

        // With the default 5.0 minutes (300000 ms): a first STILL fix at time 1000000 sets
        // stillSince and a STILL fix at 1300000 ends the trip; any other activity in between
        // restarts the count.
        if (IdleLocationManager.getDetectedActivity() == STILL) {
            if (stillSince == 0L) stillSince = location.time
            val thresholdMinutes = SmartDriveUtils.getFloatPreference(this, "StopThreshold", 5.0f)
            if (location.time - stillSince >= thresholdMinutes * 60_000) endTrip(trip)
        } else {
            stillSince = 0
        }
    }

    private fun recordEvent(trip: Trip, type: String, time: Long, location: Location?) {
        dbHelper.addEvent(trip, time, JsonObject().apply {
            addProperty("EventType", type)
            addProperty("Timestamp", time)
            location?.let {
                addProperty("Latitude", it.latitude)
                addProperty("Longitude", it.longitude)
                addProperty("Speed", it.speed)
                addProperty("Accuracy", it.accuracy)
            }
        }.toString())
    }
}
