/*
 * A process-wide singleton that turns trip broadcasts from RecordTripService and
 * TransmissionManager callbacks into LiveData the UI observes. startHelper registers the broadcast
 * receiver and the transmission listener and runs the refresher once, and stopHelper undoes all
 * three; the started flag keeps these paired. Each refresh reads the counts from the database and,
 * while a trip is active, its distance and elapsed time, and the refresher re-posts itself every
 * second only while such a trip exists. When a trip ends, the receivers are told first, then the
 * newest stored trip may be sent, then the refresher restarts. LiveData.setValue must run on the
 * main thread, so refresh must be reached from there.
 */
package com.veldevan.mhub.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.veldevan.common.utils.SingleLiveEvent;
import com.veldevan.mhub.app.RecordTripService;
import com.veldevan.mhub.connection.TransmissionManager;
import com.veldevan.mhub.connection.TransmissionManagerListener;
import com.veldevan.mhub.dal.SDDatabaseHelper;
import com.veldevan.mhub.models.Trip;
import com.veldevan.portalapiclient.ServiceError;

import org.joda.time.Period;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app shows of SmartDrive's trips: the running trip's distance and duration, the trip
 * counts, and the end of each upload. A finished trip is sent right away when auto sending is on
 * ("com.veldevan.mhub.TRIP_AUTO_SENDING_PREF"), with the failed ones after it when
 * "PREF_AUTOSEND_FAILED_TRIPS" is on.
 */
public class TripManagementHelper implements TransmissionManagerListener {

    /**
     * Called from tripEvents for each start or end broadcast, before any auto sending and refresh.
     */
    public interface TripEventReceiver {
        void onTripStarted();

        void onTripEnded();
    }

    private static final long REFRESH_MS = 1000;

    /**
     * Holds only the application context taken in getInstance, so the static field keeps no
     * Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static TripManagementHelper instance;

    private final Context context;
    private final SDDatabaseHelper dbHelper;
    /**
     * Bound to the main looper, so each refresher tick runs on the thread that setValue requires.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<Float> tripDistance = new MutableLiveData<>();
    private final MutableLiveData<Period> tripDuration = new MutableLiveData<>();
    private final MutableLiveData<Integer> tripCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> unsentTripCount = new MutableLiveData<>();
    private final SingleLiveEvent<Void> tripSendingFinished = new SingleLiveEvent<>();
    /**
     * Kept in registration order; duplicates are rejected by registerTripEventReceiver.
     */
    private final List<TripEventReceiver> receivers = new ArrayList<>();
    private boolean started;

    private final BroadcastReceiver tripEvents = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two trip actions, so anything other than ended is treated
            // as a start.
            boolean ended = RecordTripService.ACTION_TRIP_ENDED.equals(intent.getAction());
            // A copy is iterated so that a receiver registering another one during its callback
            // cannot break the loop.
            for (TripEventReceiver receiver : new ArrayList<>(receivers)) {
                if (ended) receiver.onTripEnded(); else receiver.onTripStarted();
            }
            if (ended) {
                // The newest trip is the last element of getAllTrips; null when the table is
                // empty.
                Trip trip = lastTrip();
                if (trip != null && SmartDriveUtils.getBooleanPreference(context, "com.veldevan.mhub.TRIP_AUTO_SENDING_PREF", false)) {
                    TransmissionManager.getInstance(context).transferSingleTrip(trip,
                            SmartDriveUtils.getBooleanPreference(context, "PREF_AUTOSEND_FAILED_TRIPS", false));
                }
            }
            // Without removing the pending tick first, every broadcast would start another
            // self-posting chain, e.g. two ticks per second after one start broadcast.
            handler.removeCallbacks(refresher);
            refresher.run();
        }
    };

    /** Ticks while a trip is being recorded, for its distance and duration. */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            // Once no trip is active the chain stops, and distance and duration keep their last
            // values because refresh leaves them unchanged.
            if (dbHelper.getActiveTrip() != null) handler.postDelayed(this, REFRESH_MS);
        }
    };

    private TripManagementHelper(Context context) {
        this.context = context;
        this.dbHelper = OpenHelperManager.getHelper(context, SDDatabaseHelper.class);
    }

    public static synchronized TripManagementHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so that the singleton outlives any Activity passed
            // in.
            instance = new TripManagementHelper(context.getApplicationContext());
        }
        return instance;
    }

    public MutableLiveData<Float> getTripDistance() {
        return tripDistance;
    }

    public MutableLiveData<Period> getTripDuration() {
        return tripDuration;
    }

    public MutableLiveData<Integer> getTripCount() {
        return tripCount;
    }

    public MutableLiveData<Integer> getUnsentTripCount() {
        return unsentTripCount;
    }

    public SingleLiveEvent<Void> getTripSendingFinished() {
        return tripSendingFinished;
    }

    public void registerTripEventReceiver(TripEventReceiver receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public void startHelper() {
        // Repeated calls would otherwise register the receiver and the listener twice.
        if (started) return;
        started = true;
        IntentFilter filter = new IntentFilter(RecordTripService.ACTION_TRIP_STARTED);
        filter.addAction(RecordTripService.ACTION_TRIP_ENDED);
        LocalBroadcastManager.getInstance(context).registerReceiver(tripEvents, filter);
        TransmissionManager.getInstance(context).addListener(this);
        // Publishes the counts at once and keeps ticking if a trip is already being recorded.
        refresher.run();
    }

    public void stopHelper() {
        if (!started) return;
        started = false;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(tripEvents);
        TransmissionManager.getInstance(context).removeListener(this);
        handler.removeCallbacks(refresher);
    }

    /** Updates the counts and, with auto sending on, sends the finished trips not delivered yet. */
    public void checkProcessingTrips() {
        refresh();
        if (SmartDriveUtils.getBooleanPreference(context, "com.veldevan.mhub.TRIP_AUTO_SENDING_PREF", false)) {
            TransmissionManager.getInstance(context).transferTrips(dbHelper.getAllUnsentTrips());
        }
    }

    private Trip lastTrip() {
        List<Trip> trips = dbHelper.getAllTrips();
        return trips.isEmpty() ? null : trips.get(trips.size() - 1);
    }

    private void refresh() {
        // Both counts load the full lists and take their sizes.
        tripCount.setValue(dbHelper.getAllTrips().size());
        unsentTripCount.setValue(dbHelper.getAllUnsentTrips().size());
        Trip active = dbHelper.getActiveTrip();
        if (active != null) {
            tripDistance.setValue(active.distance);
            // Elapsed time from start to now in milliseconds, e.g. start 1,000,000 and now
            // 1,330,000 give 330,000 ms, a period of 5 minutes 30 seconds.
            tripDuration.setValue(new Period(active.startTime, System.currentTimeMillis()));
        }
    }

    @Override
    public void onTripTransmissionStarted(Trip trip) {
    }

    @Override
    public void onTripTransmissionFinished(Trip trip, ServiceError error) {
        // Success and failure alike refresh the unsent count and fire the event once with a null
        // value; the error is not looked at here.
        refresh();
        tripSendingFinished.setValue(null);
    }
}
