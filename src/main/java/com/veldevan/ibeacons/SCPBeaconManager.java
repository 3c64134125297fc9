/*
 * Process-wide singleton that merges the paired beacons stored through IBDatabaseHelper with those
 * the last scan found, pairs and unpairs beacons, and stores user activities with their beacon
 * links. Pairing changes are announced as IBFHelper events. On construction it subscribes to
 * IBFHelper's my-car events and turns them into the in-car LiveData, so that status only reflects
 * events sent after the first getInstance call. Activity changes report their outcome through a
 * ResultCallback, which is called synchronously on the caller's thread.
 */
package com.veldevan.ibeacons;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.j256.ormlite.dao.Dao;
import com.veldevan.ibeacons.db.IBDatabaseHelper;
import com.veldevan.ibeacons.model.ActivityBeacon;
import com.veldevan.ibeacons.model.ScpBeacon;
import com.veldevan.ibeacons.model.UserActivity;
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The app's view of its beacons: the paired ones (stored) plus those the last scan found, pairing
 * and unpairing, and the user activities beacons belong to (stored locally).
 */
public class SCPBeaconManager {

    /** Outcome of a user activity change. */
    public static final class Result {
        private final boolean successful;

        Result(boolean successful) {
            this.successful = successful;
        }

        public boolean isSuccessful() {
            return successful;
        }
    }

    public interface ResultCallback {
        void onResult(Result result);
    }

    private static SCPBeaconManager instance;

    private final Context context;
    /** Beacons the last scan found; screens replace its content with each scan's result. */
    private final List<ScpBeacon> beacons = new ArrayList<>();
    /**
     * Starts at false, so observers see "not in car" before any my-car event arrives. postValue
     * lets the broadcast callbacks update it.
     */
    private final MutableLiveData<Boolean> liveInCarStatus = new MutableLiveData<>(false);
    /**
     * Holds only the latest scan log line. Lines posted in quick succession before the main thread
     * dispatches may collapse into the last one.
     */
    private final MutableLiveData<String> scanLogging = new MutableLiveData<>();

    private SCPBeaconManager(Context context) {
        this.context = context;
        // Nothing in this class unregisters this receiver, so it lives as long as the singleton.
        IBFHelper.registerEventsReceiver(context, new IBFHelper.EventsReceiver() {
            @Override public void onMyCarFound() { liveInCarStatus.postValue(true); }
            @Override public void onMyCarLost() { liveInCarStatus.postValue(false); }
            @Override public void onBeaconPaired(String name) {}
            @Override public void onBeaconUnpaired(String name) {}
            @Override public void onBeaconUpdated(String name) {}
            @Override public void onBeaconInRange(String name) {}
            @Override public void onBeaconOutOfRange(String name) {}
            @Override public void onMissingBeacons(String msg) {}
        });
    }

    public static synchronized SCPBeaconManager getInstance(Context context) {
        // The application context is stored so that the singleton does not keep an activity alive.
        if (instance == null) instance = new SCPBeaconManager(context.getApplicationContext());
        return instance;
    }

    private IBDatabaseHelper db() {
        return IBDatabaseHelper.getHelper(context);
    }

    /**
     * Returns the list itself, not a copy. Callers that replace its contents change what
     * getAllBeacons merges.
     */
    public List<ScpBeacon> getBeacons() {
        return beacons;
    }

    /** Paired beacons, then the scanned ones that are not among them. */
    public List<ScpBeacon> getAllBeacons() {
        List<ScpBeacon> result = getObjectBeacons();
        // A scanned beacon counts as known when its major and minor match a paired one; MACs are
        // not compared. The loop walks a snapshot of the scan list. Example: paired (1,5) and
        // scanned (1,5),(1,6) give the paired (1,5) followed by the scanned (1,6).
        for (ScpBeacon scanned : new ArrayList<>(beacons)) {
            boolean known = false;
            for (ScpBeacon b : result) {
                if (b.majorId == scanned.majorId && b.minorId == scanned.minorId) {
                    known = true;
                    break;
                }
            }
            if (!known) result.add(scanned);
        }
        return result;
    }

    /** The paired beacons. */
    public List<ScpBeacon> getObjectBeacons() {
        List<ScpBeacon> paired = new ArrayList<>();
        // Loads every stored beacon and filters in memory. A database error yields an empty list
        // from getAllBeacons, and so no paired beacons here.
        for (ScpBeacon b : db().getAllBeacons()) {
            if (b.paired) paired.add(b);
        }
        return paired;
    }

    public boolean isStarted() {
        SCPBluetoothScannerManager scanner = SCPBluetoothScannerManager.retrieveInstance();
        return scanner != null && scanner.getScannerState() == SCPBluetoothScannerManager.ScannerState.STARTED;
    }

    /** Restarts the scanner so it picks up changed scan periods. */
    public void restart() {
        SCPBluetoothScannerManager scanner = SCPBluetoothScannerManager.retrieveInstance();
        if (scanner == null) return;
        // Pausing and then starting makes the scanner take up the new scan periods. Nothing
        // happens when the scanner manager has not been created.
        scanner.pause();
        scanner.start();
    }

    public LiveData<Boolean> getLiveInCarStatus() {
        return liveInCarStatus;
    }

    public LiveData<String> getScanLogging() {
        return scanLogging;
    }

    public void logScan(String line) {
        scanLogging.postValue(line);
    }

    public void pairAccessoryBeacon(ScpBeacon beacon, int subscriptionId, String subscriptionUnitSerialNumber) {
        beacon.paired = true;
        beacon.subscriptionId = subscriptionId;
        beacon.subscriptionUnitSerialNumber = subscriptionUnitSerialNumber;
        // insertOrUpdateBeacon matches an unsaved beacon to a stored one by major and minor, so
        // pairing a scanned copy updates the stored row instead of adding a second one.
        db().insertOrUpdateBeacon(beacon);
        IBFHelper.sendEvent(context, IBFHelper.EVENT_BEACON_PAIRED, beacon.name == null ? "" : beacon.name);
    }

    public void unpairAccessoryBeacon(ScpBeacon beacon) {
        beacon.paired = false;
        beacon.subscriptionId = 0;
        beacon.subscriptionUnitSerialNumber = null;
        // The beacon is saved before its activity links are deleted. If the deletion fails it is
        // only logged, and the unpaired event is still sent.
        db().insertOrUpdateBeacon(beacon);
        try {
            Dao<ActivityBeacon, Integer> links = db().activityBeacons();
            links.delete(links.queryForEq("beacon_id", beacon.id));
        } catch (SQLException e) {
            Timber.e(e);
        }
        IBFHelper.sendEvent(context, IBFHelper.EVENT_BEACON_UNPAIRED, beacon.name == null ? "" : beacon.name);
    }

    /** Forgets every beacon and user activity. */
    public void clearLocalData() {
        beacons.clear();
        try {
            // Links are deleted first, then activities, then beacons. An SQLException stops the
            // deletes that remain and is logged; the in-memory scan list has already been cleared
            // by then.
            db().activityBeacons().deleteBuilder().delete();
            db().activities().deleteBuilder().delete();
            db().beacons().deleteBuilder().delete();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /** The activity of being in one's own car; created the first time it is asked for. */
    public UserActivity getMyCarActivity() {
        try {
            // If several my-car rows exist, the first is used. On an SQLException this returns
            // null, so callers must handle null.
            List<UserActivity> found = db().activities().queryForEq("isMyCar", true);
            if (!found.isEmpty()) return found.get(0);
            UserActivity myCar = new UserActivity();
            myCar.name = context.getString(R.string.activity_my_car);
            myCar.isMyCar = true;
            db().activities().create(myCar);
            return myCar;
        } catch (SQLException e) {
            Timber.e(e);
            return null;
        }
    }

    /** The user's own activities, all but the my-car one. */
    public List<UserActivity> getCustomUserActivities() {
        try {
            return db().activities().queryForEq("isMyCar", false);
        } catch (SQLException e) {
            Timber.e(e);
            return new ArrayList<>();
        }
    }

    private void linkBeacons(UserActivity activity, List<ScpBeacon> activityBeacons) throws SQLException {
        Dao<ActivityBeacon, Integer> links = db().activityBeacons();
        // Replaces every link of the activity: the old links go before the new ones are created. A
        // beacon with id 0 is stored first so that the link can refer to its id. The final refresh
        // reloads the activity from the database.
        links.delete(links.queryForEq("activity_id", activity.id));
        for (ScpBeacon beacon : activityBeacons) {
            if (beacon.id == 0) db().insertOrUpdateBeacon(beacon);
            links.create(new ActivityBeacon(activity, beacon));
        }
        db().activities().refresh(activity);
    }

    public void addUserActivity(UserActivity activity, List<ScpBeacon> activityBeacons, ResultCallback callback) {
        boolean ok = activity != null;
        if (ok) {
            try {
                // create gives the activity the id that linkBeacons needs to query and create
                // links. A failure in either step reports false, but an activity that was already
                // created stays stored.
                db().activities().create(activity);
                linkBeacons(activity, activityBeacons);
            } catch (SQLException e) {
                Timber.e(e);
                ok = false;
            }
        }
        callback.onResult(new Result(ok));
    }

    /** Saves the activity; a non-empty beacon list replaces its beacons. */
    public void updateUserActivity(UserActivity activity, List<ScpBeacon> activityBeacons, String previousName,
                                   List<ScpBeacon> previousBeacons, ResultCallback callback) {
        boolean ok = activity != null;
        if (ok) {
            Timber.i("Updating activity %s (was %s, %d beacons)", activity.name, previousName, previousBeacons.size());
            try {
                db().activities().update(activity);
                // An empty beacon list keeps the existing links, so this method cannot remove an
                // activity's last beacon.
                if (!activityBeacons.isEmpty()) linkBeacons(activity, activityBeacons);
            } catch (SQLException e) {
                Timber.e(e);
                ok = false;
            }
        }
        callback.onResult(new Result(ok));
    }

    public void removeUserActivity(UserActivity activity, ResultCallback callback) {
        boolean ok = activity != null;
        if (ok) {
            try {
                Dao<ActivityBeacon, Integer> links = db().activityBeacons();
                // The links go before the activity so that none is left referring to a removed
                // activity.
                links.delete(links.queryForEq("activity_id", activity.id));
                db().activities().delete(activity);
            } catch (SQLException e) {
                Timber.e(e);
                ok = false;
            }
        }
        callback.onResult(new Result(ok));
    }
}
