/*
 * ORMLite helper for the beacon store, kept as one process-wide instance on the application
 * context. onCreate builds three tables, for beacons, user activities and the links between them,
 * when the database file is first made. The DAOs are created on first use and then reused. The
 * beacon query and write methods are synchronized on the helper and turn an SQLException into a
 * log line plus an empty list, null or no change; the raw DAO getters throw it instead.
 */
package com.veldevan.ibeacons.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.veldevan.ibeacons.model.ActivityBeacon;
import com.veldevan.ibeacons.model.ScpBeacon;
import com.veldevan.ibeacons.model.UserActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The beacon framework's local store (ORMLite over SQLite): beacons, user activities and the
 * links between them. One instance per process.
 */
public class IBDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "ibeacons.db";
    private static final int DATABASE_VERSION = 1;
    private static IBDatabaseHelper instance;

    private Dao<ScpBeacon, Integer> beaconDao;
    private Dao<UserActivity, Integer> activityDao;
    private Dao<ActivityBeacon, Integer> activityBeaconDao;

    private IBDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized IBDatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new IBDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Beacons and activities are created before the link table whose rows refer to them. A
            // failure is only logged, and the tables after it are not created.
            TableUtils.createTable(connectionSource, ScpBeacon.class);
            TableUtils.createTable(connectionSource, UserActivity.class);
            TableUtils.createTable(connectionSource, ActivityBeacon.class);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<ScpBeacon, Integer> beacons() throws SQLException {
        // Created on first use and reused afterwards. These getters are not synchronized, unlike
        // the query methods below.
        if (beaconDao == null) beaconDao = getDao(ScpBeacon.class);
        return beaconDao;
    }

    public Dao<UserActivity, Integer> activities() throws SQLException {
        if (activityDao == null) activityDao = getDao(UserActivity.class);
        return activityDao;
    }

    public Dao<ActivityBeacon, Integer> activityBeacons() throws SQLException {
        if (activityBeaconDao == null) activityBeaconDao = getDao(ActivityBeacon.class);
        return activityBeaconDao;
    }

    public synchronized List<ScpBeacon> getAllBeacons() {
        try {
            return beacons().queryForAll();
        } catch (SQLException e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    public synchronized List<ScpBeacon> getAllSBeacons() {
        try {
            return beacons().queryForEq("isSBeacon", true);
        } catch (SQLException e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    /** The stored beacon with this MAC address, or null. */
    public synchronized ScpBeacon getBeacon(String address) {
        // A null address returns null without a query. If several rows share the MAC address, the
        // first one returned is used.
        if (address == null) return null;
        try {
            List<ScpBeacon> found = beacons().queryForEq("macAddress", address);
            return found.isEmpty() ? null : found.get(0);
        } catch (SQLException e) {
            Timber.e(e);
            return null;
        }
    }

    /** Writes a stored beacon back; a null or never-stored beacon is ignored. */
    public synchronized void updateBeacon(ScpBeacon beacon) {
        // An id of 0 is taken to mean the beacon was never stored; such a beacon is skipped rather
        // than inserted.
        if (beacon == null || beacon.id == 0) return;
        try {
            beacons().update(beacon);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Stores the beacon. One without an id replaces the stored beacon with the same major and minor,
     * if there is one.
     */
    public synchronized void insertOrUpdateBeacon(ScpBeacon beacon) {
        try {
            // An unsaved beacon takes the id of the first stored beacon with the same major and
            // minor, so createOrUpdate overwrites that row. Example: a stored row with id 7 has
            // major 1 and minor 5. A new beacon 1/5 with id 0 gets id 7 and replaces row 7 instead
            // of adding a duplicate. The object passed in is changed.
            if (beacon.id == 0) {
                List<ScpBeacon> same = beacons().queryBuilder().where()
                        .eq("majorId", beacon.majorId).and().eq("minorId", beacon.minorId).query();
                if (!same.isEmpty()) beacon.id = same.get(0).id;
            }
            beacons().createOrUpdate(beacon);
        } catch (SQLException e) {
            Timber.e(e);
        }
    }
}
