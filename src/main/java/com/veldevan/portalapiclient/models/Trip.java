/*
 * Gson fills a trip from the portal's JSON. The timestamps stay as text and are parsed into Joda
 * DateTime on each getter call, and getDuration derives its value from both of them. The position
 * and exception getters fall back to new empty containers when Gson has set the field to null, so
 * callers can iterate without checking. Serializable requires every field type, including
 * TripEvent, to stay serializable.
 */
package com.veldevan.portalapiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One recorded trip. Positions are [longitude, latitude] pairs. Serializable so it can travel in
 * an Intent with its events.
 */
public class Trip implements Serializable {

    @Expose @SerializedName("Id")
    private long id;
    // ISO 8601 text; read as DateTime through the getters.
    @Expose @SerializedName("StartLocalTimestamp")
    private String startLocalTimestamp;
    @Expose @SerializedName("EndLocalTimestamp")
    private String endLocalTimestamp;
    @Expose @SerializedName("StartLocation")
    private String startLocation;
    @Expose @SerializedName("EndLocation")
    private String endLocation;
    @Expose @SerializedName("Distance")
    private double distance;
    @Expose @SerializedName("MaxSpeed")
    private int maxSpeed;
    @Expose @SerializedName("NumberOfExceptions")
    private int numberOfExceptions;
    @Expose @SerializedName("IsBusiness")
    private boolean isBusiness;
    /**
     * Gson replaces this two-slot array with an array of whatever length the JSON holds.
     */
    @Expose @SerializedName("StartPosition")
    private Double[] startPosition = new Double[2];
    @Expose @SerializedName("Positions")
    private List<Double[]> totalPositionsList = new ArrayList<>();
    @Expose @SerializedName("Exceptions")
    private List<TripEvent> exceptions = new ArrayList<>();

    public long getId() {
        return id;
    }

    /**
     * The text is parsed again on every call. The result is null when the text is absent, and
     * DateTime.parse throws on text it cannot read.
     */
    public DateTime getStartLocalTimestamp() {
        return startLocalTimestamp == null ? null : DateTime.parse(startLocalTimestamp);
    }

    public DateTime getEndLocalTimestamp() {
        return endLocalTimestamp == null ? null : DateTime.parse(endLocalTimestamp);
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    /** Distance in kilometres. */
    public double getDistance() {
        return distance;
    }

    /** Distance with one decimal, e.g. "12.5". */
    public String formatedDistance() {
        // The default locale sets the decimal separator, so some devices show "12,5".
        return String.format(Locale.getDefault(), "%.1f", distance);
    }

    /** Time from start to end as hours and minutes, e.g. "00:20". */
    public String getDuration() {
        if (startLocalTimestamp == null || endLocalTimestamp == null) return "00:00";
        // This counts whole minutes, truncating any seconds, and clamps an end before the start to
        // 0.
        long minutes = Math.max(0, (getEndLocalTimestamp().getMillis() - getStartLocalTimestamp().getMillis()) / 60000);
        // For example, 83 minutes gives "01:23". Hours are not capped, so 1500 minutes gives
        // "25:00".
        return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getNumberOfExceptions() {
        return numberOfExceptions;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setBusiness(boolean business) {
        isBusiness = business;
    }

    /**
     * This has the same effect as setBusiness.
     */
    public void setIsBusiness(boolean business) {
        isBusiness = business;
    }

    public Double[] getStartPosition() {
        // The fallback is a fresh array of two nulls that the trip does not store, so writes to it
        // are lost.
        return startPosition != null ? startPosition : new Double[2];
    }

    public List<Double[]> getTotalPositionsList() {
        // As with the start position, the empty fallback list is not stored, so adding to it
        // changes nothing.
        return totalPositionsList != null ? totalPositionsList : new ArrayList<>();
    }

    public List<TripEvent> getExceptions() {
        return exceptions != null ? exceptions : new ArrayList<>();
    }
}
