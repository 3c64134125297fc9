/*
 * Stores trips and their events in SQLite through OrmLite and answers the queries the sending side
 * needs. Every method catches SQLException, logs it and returns null, an empty list or nothing, so
 * callers cannot tell a failure from an empty result. A trip is treated as running while endTime
 * is 0. Events link to their trip only through the tripId column, so deleting a trip removes its
 * events first.
 */
package com.veldevan.mhub.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.veldevan.mhub.enums.EventStatus;
import com.veldevan.mhub.models.Trip;
import com.veldevan.mhub.models.TripEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The SmartDrive database: recorded trips and their events. Obtained through
 * OpenHelperManager.getHelper(context, SDDatabaseHelper.class).
 */
public class SDDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "smartdrive.db";
    /**
     * Paired with an onUpgrade that does nothing, so raising this number leaves the existing
     * tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    public SDDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Trip.class);
            TableUtils.createTable(connectionSource, TripEvent.class);
        } catch (SQLException e) {
            // A failure to create the tables is rethrown unchecked, so opening the database fails
            // instead of running without tables.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * OrmLite keeps one DAO per class, so calling getDao on each query does not rebuild it.
     */
    private Dao<Trip, Long> trips() throws SQLException {
        return getDao(Trip.class);
    }

    private Dao<TripEvent, Long> events() throws SQLException {
        return getDao(TripEvent.class);
    }

    public void addTrip(Trip trip) {
        try {
            trips().create(trip);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    public void addEvent(Trip trip, long timestamp, String data) {
        TripEvent event = new TripEvent();
        // Links by id, so the trip must already be stored, which makes addTrip fill its generated
        // id, before its events are added.
        event.tripId = trip.id;
        event.timestamp = timestamp;
        event.status = EventStatus.PENDING;
        event.data = data;
        try {
            events().create(event);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    public void updateTrip(Trip trip) {
        try {
            trips().update(trip);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    public void deleteTrip(Trip trip) {
        try {
            // Events are deleted before the trip row; if that step throws, the trip row stays.
            DeleteBuilder<TripEvent, Long> delete = events().deleteBuilder();
            delete.where().eq("tripId", new SelectArg(trip.id));
            delete.delete();
            trips().deleteById(trip.id);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /** The trip being recorded, or null. */
    public Trip getActiveTrip() {
        try {
            // If several trips have endTime 0, whichever row the query returns first is taken.
            return trips().queryBuilder().where().eq("endTime", new SelectArg(0L)).queryForFirst();
        } catch (SQLException e) {
            Timber.e(e);
            return null;
        }
    }

    public List<Trip> getAllTrips() {
        try {
            // Oldest first by startTime.
            return trips().queryBuilder().orderBy("startTime", true).query();
        } catch (SQLException e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    /** Finished trips the portal has not confirmed yet. */
    public List<Trip> getAllUnsentTrips() {
        List<Trip> unsent = new ArrayList<>();
        for (Trip trip : getAllTrips()) {
            // Filtered in memory over all trips; a trip whose status is null also counts as
            // unsent.
            if (trip.endTime != 0 && trip.status != EventStatus.DELIVERED) unsent.add(trip);
        }
        return unsent;
    }

    public List<Trip> getAllFailedTrips() {
        try {
            return trips().queryBuilder().where().eq("status", new SelectArg(EventStatus.FAILED_TO_SEND)).query();
        } catch (SQLException e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    public List<TripEvent> getAllEventsForTrip(Trip trip) {
        try {
            // Same-timestamp events are ordered by id, that is insertion order, so batches keep
            // the recording order.
            return events().queryBuilder().orderBy("timestamp", true).orderBy("id", true)
                    .where().eq("tripId", new SelectArg(trip.id)).query();
        } catch (SQLException e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    /** Moves every event in status from to status to. */
    public void updateEventStatus(EventStatus from, EventStatus to) {
        try {
            UpdateBuilder<TripEvent, Long> update = events().updateBuilder();
            // One bulk update over the whole table, regardless of trip.
            update.updateColumnValue("status", new SelectArg(to)).where().eq("status", new SelectArg(from));
            update.update();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    public void updateSingleTripEventStatus(Trip trip, EventStatus status) {
        try {
            UpdateBuilder<TripEvent, Long> update = events().updateBuilder();
            // Overwrites the status of every event of the trip, whatever it was; the trip row's
            // own status is not touched.
            update.updateColumnValue("status", new SelectArg(status)).where().eq("tripId", new SelectArg(trip.id));
            update.update();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    public void updateEventsStatus(List<TripEvent> list, EventStatus status) {
        List<SelectArg> ids = new ArrayList<>();
        for (TripEvent event : list) {
            // The in-memory objects take the new status before the write, so they hold it even if
            // the update fails.
            event.status = status;
            ids.add(new SelectArg(event.id));
        }
        try {
            UpdateBuilder<TripEvent, Long> update = events().updateBuilder();
            update.updateColumnValue("status", new SelectArg(status)).where().in("id", ids);
            update.update();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /** Finished trips without a single event are dropped: there is nothing to send. */
    public void deleteTripsWithNoEvents() {
        for (Trip trip : getAllTrips()) {
            // Trips still recording, with endTime 0, are kept even with no events yet; each trip
            // costs one events query.
            if (trip.endTime != 0 && getAllEventsForTrip(trip).isEmpty()) deleteTrip(trip);
        }
    }
}
