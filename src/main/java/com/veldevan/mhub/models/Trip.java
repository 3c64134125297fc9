package com.veldevan.mhub.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.veldevan.mhub.enums.EventStatus;

/**
 * A recorded trip: the unit it was driven with, the reference the portal knows it by, and how far
 * its delivery got. endTime is 0 while the trip is in progress.
 */
@DatabaseTable(tableName = "trips")
public class Trip {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String unitSerialNumber;

    @DatabaseField
    public String portalId;

    @DatabaseField
    public EventStatus status;

    @DatabaseField
    public long startTime;

    @DatabaseField
    public long endTime;

    @DatabaseField
    public float distance;

    public void setStatus(EventStatus status) {
        this.status = status;
    }
}
