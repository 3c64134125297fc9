package com.veldevan.portalapiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A driving exception that happened during a trip. Position is [longitude, latitude]; t is the
 * time in epoch milliseconds.
 */
public class TripEvent implements Serializable {

    @Expose @SerializedName("T")
    private long t;
    @Expose @SerializedName("Position")
    private double[] position = new double[2];
    @Expose @SerializedName("EventExceptionType")
    private EventExceptionType eventExceptionType;

    public long getT() {
        return t;
    }

    public double[] getPosition() {
        return position;
    }

    public EventExceptionType getEventExceptionType() {
        return eventExceptionType;
    }
}
