/*
 * Carries one driving event parsed by Gson and keeps its timestamp as text, turning it into a Joda
 * DateTime on each read. The constructor turns a DateTime into that text, and setTimeZone rewrites
 * it in another zone. getEventDescription maps the exception type to a string resource by name.
 */
package com.veldevan.portalapiclient.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.Serializable;
import java.util.Locale;

/**
 * A driving event (exception) of the user. Position is [longitude, latitude].
 */
public class Event implements Serializable {

    @Expose @SerializedName("Id")
    private long id;
    @Expose @SerializedName("EventTypeName")
    private String eventTypeName;
    @Expose @SerializedName("EventTypeId")
    private int eventTypeId;
    @Expose @SerializedName("ImageUrl")
    private String imageUrl;
    // ISO 8601 text; read as DateTime through the getters.
    @Expose @SerializedName("LocalTimestamp")
    private String localTimestamp;
    @Expose @SerializedName("Position")
    private double[] position;
    @Expose @SerializedName("Speed")
    private int speed;
    @Expose @SerializedName("Address")
    private String address;
    @Expose @SerializedName("EventExceptionType")
    private EventExceptionType eventExceptionType;

    public Event(long id, String eventTypeName, int eventTypeId, String imageUrl, DateTime localTimestamp,
                 double[] position, int speed, String address) {
        this.id = id;
        this.eventTypeName = eventTypeName;
        this.eventTypeId = eventTypeId;
        this.imageUrl = imageUrl;
        // A null DateTime stays null instead of becoming text, so getLocalTimestamp later returns
        // null too.
        this.localTimestamp = localTimestamp == null ? null : localTimestamp.toString();
        this.position = position;
        this.speed = speed;
        this.address = address;
    }

    public long getId() {
        return id;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public DateTime getLocalTimestamp() {
        // Parses anew on each call, so every caller gets its own DateTime; text that isn't ISO
        // 8601 throws here, not while the JSON is read.
        return localTimestamp == null ? null : DateTime.parse(localTimestamp);
    }

    public DateTime getLocalDateTime() {
        return getLocalTimestamp();
    }

    public double[] getPosition() {
        // An absent position reads as two zeros rather than null, so indexes 0 and 1 are always
        // readable; a position that is present is returned as the array held, not a copy.
        return position != null ? position : new double[2];
    }

    public int getSpeed() {
        return speed;
    }

    public String getAddress() {
        return address;
    }

    public EventExceptionType getEventExceptionType() {
        return eventExceptionType;
    }

    /** Moves the timestamp to the given zone (same instant) and returns this event. */
    public Event setTimeZone(DateTimeZone zone) {
        // Example: 2020-01-01T12:00:00.000+01:00 moved to UTC becomes 2020-01-01T11:00:00.000Z.
        if (localTimestamp != null) localTimestamp = getLocalTimestamp().withZone(zone).toString();
        return this;
    }

    /**
     * The app's text for this kind of exception (string resource named after the type, e.g.
     * "speeding"); the portal's type name when there is none.
     */
    public String getEventDescription(Context context) {
        if (eventExceptionType != null) {
            // Lower-casing uses the root locale, so the resource name doesn't change with the
            // device language.
            int resId = context.getResources().getIdentifier(
                eventExceptionType.name().toLowerCase(Locale.ROOT), "string", context.getPackageName());
            if (resId != 0) return context.getString(resId);
        }
        return eventTypeName != null ? eventTypeName : "";
    }
}
