/*
 * Process-wide singleton on the application context that the app configures and queries. Settings
 * such as tripActivity, motEnabled and tripRecordingOnlyWhenBeaconInRange are package-visible
 * fields read by RecordTripService, OnNotificationClickReceiver and MOTManager; they live only in
 * memory, so they must be set again in every process before they are needed. The selected unit,
 * installation id and auto-start flag are kept in preferences instead. RecordTripService feeds GPS
 * speed, location availability and trip-ended events back through this class, while trip queries
 * and uploads go to SDDatabaseHelper and TransmissionManager.
 */
package com.veldevan.mhub.app;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.veldevan.common.utils.SingleLiveEvent;
import com.veldevan.mhub.connection.TransmissionManager;
import com.veldevan.mhub.dal.SDDatabaseHelper;
import com.veldevan.mhub.interaction.CCHelper;
import com.veldevan.mhub.models.Trip;
import com.veldevan.mhub.utils.ForegroundNotification;
import com.veldevan.mhub.utils.SmartDriveUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The SmartDrive library's entry point for the app: its settings, the trip recording service,
 * the recorded trips and their upload, and the link to the portal (CCFrameworkService via CCHelper).
 */
public class SCPSmartDriveManager {

    /**
     * Called with false when GPS permission is missing and on each provider change
     * RecordTripService sees.
     */
    public interface LocationAvailabilityReceiver {
        void onLocationAvailable(boolean available);
    }

    private static final String PREF_LAST_SELECTED_UNIT = "com.veldevan.mhub.LAST_SELECTED_UNIT_SERIAL_NUMBER";
    private static final String PREF_UNIQUE_ID = "com.veldevan.mhub.UNIQUE_ID";
    private static final String PREF_TRIP_AUTO_START = "com.veldevan.mhub.TRIP_AUTO_START";

    /**
     * Holds only the application context taken in getInstance, never an activity's.
     */
    private static SCPSmartDriveManager instance;

    private final Context context;
    private final CCHelper ccHelper;
    private final SDDatabaseHelper dbHelper;
    /**
     * Posted by RecordTripService when a trip ends; it carries no value.
     */
    private final SingleLiveEvent<Void> liveTripEnded = new SingleLiveEvent<>();
    private final MutableLiveData<Float> liveGPSSpeed = new MutableLiveData<>();
    /**
     * Duplicates are rejected by equals, so each receiver hears a change once.
     */
    private final List<LocationAvailabilityReceiver> locationAvailabilityReceivers = new ArrayList<>();

    /**
     * Empty until setAppNameAbbreviation is called; getAppPrefix returns it as is.
     */
    private String appNameAbbreviation = "";
    /**
     * Read directly by OnNotificationClickReceiver; while null, the receiver starts no activity.
     */
    Class<?> tripActivity;
    boolean motEnabled;
    private String staticMapsApiKey;
    private String elevationApiKey;
    /**
     * Read by RecordTripService on each IN_VEHICLE report to require the car's beacon.
     */
    boolean tripRecordingOnlyWhenBeaconInRange;
    private boolean recordTripServiceHandledFromAppClass;

    /**
     * Hands ForegroundNotification the context, so RecordTripService can build its notification in
     * onCreate.
     */
    private SCPSmartDriveManager(Context context) {
        this.context = context;
        this.ccHelper = new CCHelper(context);
        this.dbHelper = OpenHelperManager.getHelper(context, SDDatabaseHelper.class);
        ForegroundNotification.INSTANCE.setContext(context);
    }

    /**
     * Synchronized so concurrent first calls build one instance; later contexts are ignored and
     * the first application context kept.
     */
    public static synchronized SCPSmartDriveManager getInstance(Context context) {
        if (instance == null) {
            instance = new SCPSmartDriveManager(context.getApplicationContext());
        }
        return instance;
    }

    public CCHelper getCCHelper() {
        return ccHelper;
    }

    public void connectToCCFramework() {
        ccHelper.connect();
    }

    public void disconnectFromCCFramework() {
        ccHelper.disconnect();
    }

    public void setAppNameAbbreviation(String appNameAbbreviation) {
        this.appNameAbbreviation = appNameAbbreviation;
    }

    public void setAppName(String appName) {
        ForegroundNotification.INSTANCE.setTitle(appName);
    }

    public void setTripActivity(Class<?> tripActivity) {
        this.tripActivity = tripActivity;
    }

    public void setMOTEnabled(boolean motEnabled) {
        this.motEnabled = motEnabled;
    }

    public void setStaticMapsApiKey(String staticMapsApiKey) {
        this.staticMapsApiKey = staticMapsApiKey;
    }

    public void setElevationApiKey(String elevationApiKey) {
        this.elevationApiKey = elevationApiKey;
    }

    public void setTripRecordingOnlyWhenBeaconInRange(boolean onlyWhenBeaconInRange) {
        this.tripRecordingOnlyWhenBeaconInRange = onlyWhenBeaconInRange;
    }

    /** True: the app starts the recording service itself (runRecordTripService). */
    public void recordTripServiceHandledFromAppClass(boolean handledFromAppClass) {
        this.recordTripServiceHandledFromAppClass = handledFromAppClass;
    }

    /**
     * Persists the flag, then starts the service unless recordTripServiceHandledFromAppClass(true)
     * was called earlier in this process; called before that setter, the service starts anyway.
     */
    public void enableTripAutoStart() {
        SmartDriveUtils.setBooleanPreference(context, PREF_TRIP_AUTO_START, true);
        if (!recordTripServiceHandledFromAppClass) runRecordTripService();
    }

    public boolean isTripAutoStartEnabled() {
        return SmartDriveUtils.getBooleanPreference(context, PREF_TRIP_AUTO_START, false);
    }

    public SingleLiveEvent<Void> getLiveTripEnded() {
        return liveTripEnded;
    }

    public LiveData<Float> getLiveGPSSpeed() {
        return liveGPSSpeed;
    }

    /**
     * postValue works from any thread; several posts before the main thread runs leave only the
     * latest speed.
     */
    void postGPSSpeed(float speed) {
        liveGPSSpeed.postValue(speed);
    }

    public void registerLocationAvailabilityReceiver(LocationAvailabilityReceiver receiver) {
        if (!locationAvailabilityReceivers.contains(receiver)) locationAvailabilityReceivers.add(receiver);
    }

    void notifyLocationAvailability(boolean available) {
        for (LocationAvailabilityReceiver receiver : locationAvailabilityReceivers) receiver.onLocationAvailable(available);
    }

    /**
     * Queries the database on each call; nothing is cached.
     */
    public boolean activeTripInProgress() {
        return dbHelper.getActiveTrip() != null;
    }

    public void runRecordTripService() {
        // Requires the service to call startForeground soon after starting, which
        // RecordTripService does in onCreate.
        ContextCompat.startForegroundService(context, new Intent(context, RecordTripService.class));
    }

    /** Stops recording and forgets the user's unit. Recorded trips stay until they are sent. */
    public void logout() {
        context.stopService(new Intent(context, RecordTripService.class));
        setLastSelectedUnitSerialNumber(null);
    }

    public List<Trip> getAllTrips() {
        return dbHelper.getAllTrips();
    }

    public List<Trip> getAllUnsentTrips() {
        return dbHelper.getAllUnsentTrips();
    }

    /** Tells the recording service the phone is in a vehicle, as activity recognition would. */
    public void sendFakeActivityUpdate(Context context) {
        // Starts the service through the given context, not the stored one; onStartCommand handles
        // the intent.
        ContextCompat.startForegroundService(context, new Intent(context, RecordTripService.class)
                .setAction(RecordTripService.ACTION_ACTIVITY_UPDATE)
                .putExtra(RecordTripService.EXTRA_ACTIVITY, RecordTripService.IN_VEHICLE));
    }

    /**
     * A geofence was crossed between the estimated start point and the triggering location: the
     * event is placed at the triggering location, with the distance between the two as its radius.
     */
    public void sendDidEnterEvent(String unitSerialNumber, double startLatitude, double startLongitude, double latitude, double longitude) {
        // Radius is the straight-line distance in metres from the start point: points 150 m apart
        // give a radius of 150.0.
        TransmissionManager.getInstance(context).sendDidEnterEvent(unitSerialNumber, latitude, longitude,
                distance(startLatitude, startLongitude, latitude, longitude), 0);
    }

    public void sendDidExitEvent(String unitSerialNumber, double startLatitude, double startLongitude, double latitude, double longitude) {
        TransmissionManager.getInstance(context).sendDidExitEvent(unitSerialNumber, latitude, longitude,
                distance(startLatitude, startLongitude, latitude, longitude), 0);
    }

    /**
     * Location.distanceBetween writes the metres into result[0] as a float, widened to double
     * here.
     */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    public String getAppPrefix() {
        return appNameAbbreviation;
    }

    /** An id of this installation, made once and kept. */
    public String getUniqueID() {
        // Created on the first call and stored, so later calls in any process get the same id
        // until app data is cleared.
        String id = SmartDriveUtils.getStringPreference(context, PREF_UNIQUE_ID);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SmartDriveUtils.setStringPreference(context, PREF_UNIQUE_ID, id);
        }
        return id;
    }

    public void sendAllUnsentTrips() {
        // Hands every unsent trip to TransmissionManager in one call.
        TransmissionManager.getInstance(context).transferTrips(getAllUnsentTrips());
    }

    public String getLastSelectedUnitSerialNumber() {
        return SmartDriveUtils.getStringPreference(context, PREF_LAST_SELECTED_UNIT);
    }

    public void setLastSelectedUnitSerialNumber(String unitSerialNumber) {
        SmartDriveUtils.setStringPreference(context, PREF_LAST_SELECTED_UNIT, unitSerialNumber);
    }
}
