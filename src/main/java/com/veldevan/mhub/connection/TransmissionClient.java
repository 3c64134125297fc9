/*
 * Reads a trip's stored events from SDDatabaseHelper, cuts them into numbered batches and posts
 * them through CCHelper one at a time. Each request after the first starts only from the previous
 * one's callback. queueTripEvents must run before transferSingleTrip: it fills the shared queue
 * and fixes batchCount, which every batch's JSON carries. Events move to SENDING when queued and
 * to DELIVERED batch by batch. On the first error every event of the trip is set to FAILED_TO_SEND
 * and the listener gets the error.
 */
package com.veldevan.mhub.connection;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.veldevan.common.models.EventType;
import com.veldevan.common.models.IncidentRecord;
import com.veldevan.mhub.app.SCPSmartDriveManager;
import com.veldevan.mhub.dal.SDDatabaseHelper;
import com.veldevan.mhub.enums.EventStatus;
import com.veldevan.mhub.interaction.CCHelper;
import com.veldevan.mhub.models.Trip;
import com.veldevan.mhub.models.TripEvent;
import com.veldevan.mhub.mprofiler.Batch;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Sends one trip to the portal: its events in batches of 50, one request after the other, each
 * batch a JSON object with the unit, the trip reference, the batch's number and the batch count.
 * Also sends single events (geofence, incident) outside trips.
 */
public class TransmissionClient {

    /**
     * Upper bound of events per request; a trip of 120 events goes out as batches of 50, 50 and
     * 20.
     */
    private static final int BATCH_SIZE = 50;

    private final Context context;
    private final SDDatabaseHelper dbHelper;
    /**
     * Batches still to send for the trip queued last, shared by queueTripEvents, sendNext and its
     * callbacks; it is emptied on failure so nothing more goes out.
     */
    private final ArrayDeque<Batch> queue = new ArrayDeque<>();
    /**
     * Starts as a listener whose methods do nothing, so sending works even if setHandler is never
     * called.
     */
    private TransmissionClientListener handler = new TransmissionClientListener();
    /**
     * Number of batches at queue time, sent as BatchCount in every batch; it stays fixed while the
     * queue drains.
     */
    private int batchCount;

    public TransmissionClient(Context context) {
        this.context = context;
        // The helper is obtained from OpenHelperManager and is not released anywhere in this
        // class.
        this.dbHelper = OpenHelperManager.getHelper(context, SDDatabaseHelper.class);
    }

    public void setHandler(TransmissionClientListener handler) {
        this.handler = handler;
    }

    /** Loads the trip's events into the send queue and marks them as being sent. */
    public void queueTripEvents(Trip trip) {
        // Clearing first drops batches left from an earlier trip, so only this trip's events are
        // sent.
        queue.clear();
        queue.addAll(getBatches(dbHelper.getAllEventsForTrip(trip), BATCH_SIZE));
        // Taken before any poll so it counts all batches; a trip with no events gives batchCount
        // 0.
        batchCount = queue.size();
        dbHelper.updateSingleTripEventStatus(trip, EventStatus.SENDING);
    }

    /** Sends the queued batches in order; stops at the first that fails. */
    public void transferSingleTrip(Trip trip) {
        handler.onTransmissionStart();
        // Returns at once; the rest of the transfer runs inside sendTrip callbacks.
        sendNext(trip);
    }

    private void sendNext(Trip trip) {
        Batch batch = queue.poll();
        // An empty queue means every batch went through, or nothing was queued; the listener then
        // gets a null error, which means success.
        if (batch == null) {
            handler.onTransmissionEnds(null);
            return;
        }
        JsonObject json = batchJson(trip.unitSerialNumber, trip.portalId, batch.number, batchCount, batch.events);
        // The next batch is only sent from this callback, so batches reach the portal strictly in
        // order and never overlap.
        ccHelper().sendTrip(json.toString(), result -> {
            if (result.isSuccessful()) {
                // Only this batch's events become DELIVERED, both in the database and in the
                // in-memory list.
                dbHelper.updateEventsStatus(batch.events, EventStatus.DELIVERED);
                sendNext(trip);
            } else {
                Timber.i("Batch %d of trip %s failed: %s", batch.number, trip.portalId, result.getErrorCode());
                // Dropping the rest of the queue ends the chain, so later batches are not
                // attempted.
                queue.clear();
                dbHelper.updateSingleTripEventStatus(trip, EventStatus.FAILED_TO_SEND);
                handler.onTransmissionEnds(result.getErrorCode());
            }
        });
    }

    /** Splits the events into consecutive batches of at most size events, numbered from 1. */
    public List<Batch> getBatches(List<TripEvent> events, int size) {
        List<Batch> batches = new ArrayList<>();
        // With 120 events and size 50, from takes 0, 50 and 100, and the slices end at 50, 100 and
        // 120; an empty list gives no batches. size must be above 0 for the loop to advance.
        for (int from = 0; from < events.size(); from += size) {
            // The list's size before adding becomes the number, so batches count from 1; the slice
            // is copied so each batch owns its list rather than a view of events.
            batches.add(new Batch(batches.size() + 1, new ArrayList<>(events.subList(from, Math.min(from + size, events.size())))));
        }
        return batches;
    }

    public void sendGeofencingEvent(String unitSerialNumber, EventType type, double latitude, double longitude, double radius, double accuracy) {
        // Timestamp is the send time in milliseconds since the epoch.
        JsonObject event = event(type, System.currentTimeMillis());
        event.addProperty("Latitude", latitude);
        event.addProperty("Longitude", longitude);
        event.addProperty("Radius", radius);
        event.addProperty("Accuracy", accuracy);
        sendSingleEvent(unitSerialNumber, event);
    }

    public void sendIncidentEvent(String unitSerialNumber, EventType type, Location location, IncidentRecord incidentRecord) {
        JsonObject event = event(type, System.currentTimeMillis());
        // Without a location the event carries only type, timestamp and the incident.
        if (location != null) {
            event.addProperty("Latitude", location.getLatitude());
            event.addProperty("Longitude", location.getLongitude());
            event.addProperty("Speed", location.getSpeed());
        }
        event.add("Incident", new Gson().toJsonTree(incidentRecord));
        sendSingleEvent(unitSerialNumber, event);
    }

    private JsonObject event(EventType type, long timestamp) {
        JsonObject event = new JsonObject();
        event.addProperty("EventType", type.getEventName());
        event.addProperty("Timestamp", timestamp);
        return event;
    }

    private void sendSingleEvent(String unitSerialNumber, JsonObject event) {
        JsonObject json = batchJson(unitSerialNumber, null, 1, 1, new ArrayList<>());
        json.getAsJsonArray("Events").add(event);
        // The result is only logged; nothing is retried or stored for these events.
        ccHelper().sendTrip(json.toString(), result ->
                Timber.i("Event %s sent: %s", event.get("EventType").getAsString(), result.isSuccessful()));
    }

    private JsonObject batchJson(String unitSerialNumber, String tripId, int number, int count, List<TripEvent> events) {
        JsonObject json = new JsonObject();
        json.addProperty("UnitSerialNumber", unitSerialNumber);
        json.addProperty("TripId", tripId);
        json.addProperty("BatchNumber", number);
        json.addProperty("BatchCount", count);
        JsonArray array = new JsonArray();
        // Each stored data string is parsed back into a JSON element so events nest as objects,
        // not quoted strings; malformed data makes the parse throw.
        for (TripEvent e : events) array.add(JsonParser.parseString(e.data));
        json.add("Events", array);
        return json;
    }

    private CCHelper ccHelper() {
        // CCHelper is looked up from SCPSmartDriveManager on each call rather than kept in a
        // field.
        return SCPSmartDriveManager.getInstance(context).getCCHelper();
    }
}
