/*
 * Sends locally stored trips to the server and tells registered listeners when a send starts and
 * finishes; it also sends one-off geofence and incident events. One instance is built from the
 * application context. It opens the database helper once, and on creation it marks events left
 * SENDING or PENDING as FAILED_TO_SEND and deletes trips that have no events. A trip goes through
 * transferSingleTrip, which first asks the server to reset a trip already marked FAILED_TO_SEND.
 * It then goes to transferTrip, which queues and uploads the trip's events and, on success, asks
 * the server to confirm the trip before saving its final status. The listener list is shared by
 * all these callbacks.
 */
package com.veldevan.mhub.connection;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.veldevan.common.models.BufferedTripConfirmResponse;
import com.veldevan.common.models.BufferedTripResetResponse;
import com.veldevan.common.models.EventType;
import com.veldevan.common.models.IncidentRecord;
import com.veldevan.mhub.app.SCPSmartDriveManager;
import com.veldevan.mhub.dal.SDDatabaseHelper;
import com.veldevan.mhub.enums.EventStatus;
import com.veldevan.mhub.interaction.api.ServiceCallback;
import com.veldevan.mhub.interaction.api.ServiceResponse;
import com.veldevan.mhub.models.Trip;
import com.veldevan.mhub.mprofiler.Batch;
import com.veldevan.portalapiclient.ServiceError;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TransmissionManager {


    /**
     * Shared instance, created lazily by getInstance and never reassigned once set.
     */
    private static TransmissionManager mInstance;

    private static final String TAG = "TransmissionManager";
    private Context mContext;

    /**
     * Listeners told about transfer start and end; addListener keeps entries unique, and the
     * notify loops skip null entries.
     */
    private ArrayList<TransmissionManagerListener> listeners = new ArrayList<>();

    private SDDatabaseHelper dbHelper;

    private TransmissionManager(Context context) {
        this.mContext = context;

        this.dbHelper = OpenHelperManager.getHelper(context, SDDatabaseHelper.class);
        // Events still SENDING or PENDING when the instance is built have no transfer running for
        // them in this instance, so both states become FAILED_TO_SEND.
        this.dbHelper.updateEventStatus(EventStatus.SENDING, EventStatus.FAILED_TO_SEND);
        this.dbHelper.updateEventStatus(EventStatus.PENDING, EventStatus.FAILED_TO_SEND);
        // Trips without events have nothing to upload, so they are removed before any transfer can
        // start.
        this.dbHelper.deleteTripsWithNoEvents();
    }


    /**
     * Synchronized so that concurrent first calls build only one instance; the application context
     * is stored so the singleton does not keep an activity alive.
     */
    public static synchronized TransmissionManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TransmissionManager(context.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Adds specified TransmissionListener.
     *
     * @param listener  - to be added
     */
    public void addListener(TransmissionManagerListener listener) {
        // A listener already present is not added again, so registering it twice still gives one
        // callback per event.
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
            this.listeners.add(listener);
        } else if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        Log.i(TAG, "listeners count:" + listeners.size());
    }

    /**
     * Removes specified TransmissionListener.
     *
     * @param listener to be removed
     */
    public void removeListener(TransmissionManagerListener listener) {
        // Removing a listener that is not registered does nothing; at most one copy can exist
        // because addListener rejects duplicates.
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
        Log.i(TAG, "listeners count:" + listeners.size());
    }


    private void transferTrip(final Trip trip, final boolean resendFailedTrips) {
        Log.i(TAG, "send trip:" + trip.id);

        // Only the in-memory trip changes here; the status reaches the database later, through
        // updateTrip in the completion callbacks.
        trip.setStatus(EventStatus.PENDING);
        // A new client per trip, each with its own handler, so callbacks from different trips are
        // not mixed.
        TransmissionClient client = new TransmissionClient(mContext.getApplicationContext());

        client.setHandler(new TransmissionClientListener() {

            @Override
            public void onTransmissionEnds(ServiceError error) {
                super.onTransmissionEnds(error);

                // Upload error: the trip is saved as FAILED_TO_SEND and listeners get the error;
                // returning here means no confirmation is requested and no failed trips are
                // resent.
                if(error != null){

                    trip.setStatus(EventStatus.FAILED_TO_SEND);

                    dbHelper.updateTrip(trip);

                    for (TransmissionManagerListener l : listeners) {
                        if (l != null) {
                            l.onTripTransmissionFinished(trip,error);
                        }
                    }

                    return;
                }

                // Upload succeeded: the server is asked to confirm the trip by unit serial number
                // and portal id, and its answer alone decides between DELIVERED and
                // FAILED_TO_SEND.
                SCPSmartDriveManager.getInstance(mContext).
                        getCCHelper().confirmTrip(trip.unitSerialNumber, trip.portalId,
                        new ServiceCallback<ServiceResponse<BufferedTripConfirmResponse>>() {
                    @Override
                    public void onResult(ServiceResponse<BufferedTripConfirmResponse> result) {
                        if (result.isSuccessful()) {
                            trip.setStatus(EventStatus.DELIVERED);
                            Timber.i("Trip sent confirmation request sent successfully");
                        } else {
                            // When confirmation fails, the trip's events are also set to
                            // FAILED_TO_SEND, so they match the trip's status.
                            trip.setStatus(EventStatus.FAILED_TO_SEND);

                            dbHelper.updateSingleTripEventStatus(trip, EventStatus.FAILED_TO_SEND);
                            Timber.i("Failed to confirm that all batches were sent");

                        }

                        // The trip is saved in both branches, before resending and before
                        // listeners are told, so both see the final status.
                        dbHelper.updateTrip(trip);

                        // Resend previously failed trips if requested
                        if (resendFailedTrips) {

                            // Retrieve all failed trips
                            List<Trip> failedTrips = dbHelper.getAllFailedTrips();
                            // transferTrips uses the one-argument transferSingleTrip, so resent
                            // trips do not start another resend round themselves.
                            if (failedTrips != null) {

                                // Try to send them
                                transferTrips(failedTrips);
                            }
                        }

                        for (TransmissionManagerListener l : listeners){
                            if (l != null){
                                // On this path listeners get the confirmation's error code, not a
                                // ServiceError.
                                l.onTripTransmissionFinished(trip,result.getErrorCode());
                            }
                        }
                    }
                });
            }

            @Override
            public void onTransmissionStart() {
                super.onTransmissionStart();

                // Listeners are told that the upload began before any result arrives.
                for (TransmissionManagerListener l : listeners){
                    if (l != null){
                        l.onTripTransmissionStarted(trip);
                    }
                }
            }
        });

        // Queue the trip's events
        client.queueTripEvents(trip);

        // Transfer Trip data
        client.transferSingleTrip(trip);
    }


    /**
     * Sends one trip without resending other failed trips afterwards.
     */
    public void transferSingleTrip(final Trip trip) {
        transferSingleTrip(trip, false);
    }

    public void transferSingleTrip(final Trip trip, final Boolean resendFailedTrips) {

        // A FAILED_TO_SEND trip is reset on the server first. If reset is true, the trip is sent
        // again; if false, the local trip is deleted. If the call fails or carries no reset flag,
        // nothing happens and the trip keeps its status. Any other status goes straight to
        // transferTrip.
        if (trip.status == EventStatus.FAILED_TO_SEND) {
            SCPSmartDriveManager.getInstance(mContext).getCCHelper().resetTrip(trip.unitSerialNumber, trip.portalId,
                    new ServiceCallback<ServiceResponse<BufferedTripResetResponse>>() {
                        @Override
                        public void onResult(ServiceResponse<BufferedTripResetResponse> result) {
                            if (result.isSuccessful()) {
                                BufferedTripResetResponse res = result.getResult();
                                if (res != null && res.getReset() != null) {
                                    if (res.getReset()) {
                                        transferTrip(trip, resendFailedTrips);
                                    } else {
                                        Timber.i("Deleting trip because we were not able to reset its status");
                                        dbHelper.deleteTrip(trip);
                                    }
                                }

                            }
                        }
                    });
        } else {
            transferTrip(trip, resendFailedTrips);
        }
    }

    public void transferTrips(List<Trip> trips) {

        for (Trip trip : trips) {


            // DELIVERED and SENDING trips are skipped; every other status, including PENDING and
            // FAILED_TO_SEND, is sent.
            if( trip.status != EventStatus.DELIVERED &&
                    trip.status != EventStatus.SENDING) {

                this.transferSingleTrip(trip);
            }
        }
    }

    
    /**
     * Splits the events of the given trip into batches.
     */
    public List<Batch> convertTripToBatches(Trip trip) {
        // This client is used only to split events into batches; no transfer is started.
        TransmissionClient client = new TransmissionClient(mContext.getApplicationContext());

        // Split into batches of 50 events
        List<Batch> batches = client.getBatches(this.dbHelper.getAllEventsForTrip(trip), 50);

        return batches;
    }

    /**
     * A fresh client sends a single geofence entry event; nothing is stored and listeners are not
     * told.
     */
    public void sendDidEnterEvent(String unitSerialNumber, double latitude, double longitude, double radius, double accuracy) {
        Timber.i("Send geofencing event: %s", EventType.GeofenceEntry.getEventName());

        TransmissionClient client = new TransmissionClient(mContext.getApplicationContext());
        client.sendGeofencingEvent(unitSerialNumber, EventType.GeofenceEntry,
                latitude,longitude, radius, accuracy);
    }

    /**
     * Same as sendDidEnterEvent, but with the geofence exit event type.
     */
    public void sendDidExitEvent(String unitSerialNumber, double latitude, double longitude, double radius, double accuracy) {
        Timber.i("Send geofencing event: %s", EventType.GeofenceExit.getEventName());

        TransmissionClient client = new TransmissionClient(mContext.getApplicationContext());
        client.sendGeofencingEvent(unitSerialNumber, EventType.GeofenceExit,
                latitude,longitude, radius, accuracy);
    }

    /**
     * Incidents are always reported with the peak-above-threshold accident event type, together
     * with the location and incident record.
     */
    public void sendIncidentEvent(String unitSerialNumber, Location location,IncidentRecord incidentRecord){
        Timber.i("Send incident event: %s", EventType.AccidentAnalysisPeakAboveThreshold.getEventName());

        TransmissionClient client = new TransmissionClient(mContext.getApplicationContext());
        client.sendIncidentEvent(unitSerialNumber,EventType.AccidentAnalysisPeakAboveThreshold,location,incidentRecord);
    }
}
