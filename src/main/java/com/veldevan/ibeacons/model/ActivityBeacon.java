/*
 * Join row that links one UserActivity to one ScpBeacon; UserActivity's eager foreign collection
 * loads these rows, and foreignAutoRefresh fills both referenced objects when a row is read.
 */
package com.veldevan.ibeacons.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links one beacon to one user activity.
 */
@DatabaseTable(tableName = "activity_beacons")
public class ActivityBeacon {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "activity_id")
    public UserActivity activity;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "beacon_id")
    public ScpBeacon beacon;

    /**
     * ORMLite builds rows read from the table through this no-argument constructor.
     */
    public ActivityBeacon() {
    }

    public ActivityBeacon(UserActivity activity, ScpBeacon beacon) {
        this.activity = activity;
        this.beacon = beacon;
    }
}
