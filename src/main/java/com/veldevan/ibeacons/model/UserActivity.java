package com.veldevan.ibeacons.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.veldevan.common.models.TimeBoundaries;

import java.util.HashMap;

/**
 * Something the user does with beacons around (e.g. "My car"): a name, a date range, a daily time
 * window, the weekdays it repeats on (1-based day to on/off) and the beacons that belong to it.
 */
@DatabaseTable(tableName = "user_activities")
public class UserActivity {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String startDate;
    @DatabaseField
    public String endDate;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public TimeBoundaries timeBoundaries;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public HashMap<Integer, Boolean> repeat;
    @DatabaseField
    public boolean isMyCar;
    @ForeignCollectionField(eager = true)
    public ForeignCollection<ActivityBeacon> activityBeacons;

    public UserActivity() {
    }
}
