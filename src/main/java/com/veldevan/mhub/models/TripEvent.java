package com.veldevan.mhub.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.veldevan.mhub.enums.EventStatus;

/**
 * One recorded event of a trip (a location fix, a behaviour event...), kept as the JSON object
 * that goes into the trip's batches.
 */
@DatabaseTable(tableName = "events")
public class TripEvent {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField(index = true)
    public long tripId;

    @DatabaseField
    public long timestamp;

    @DatabaseField
    public EventStatus status;

    @DatabaseField
    public String data;
}
