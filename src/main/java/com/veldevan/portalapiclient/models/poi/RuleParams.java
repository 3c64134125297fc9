/*
 * Holds the parameters sent with a PlaceRule as its Params: the place ids, the interval, the
 * cooldown and a TimeProfile whose list of TimeEntry windows gives the days and hours. All values
 * are plain fields read and written through getters and setters, with no checks on ranges or on
 * which fields go together.
 */
package com.veldevan.portalapiclient.models.poi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of a place rule: the place (or departure and destination places), the time allowed
 * between them in seconds, the cool-down and the weekly time profile.
 */
public class RuleParams {

    /** The weekly windows a rule is active in. */
    public static class TimeProfile {
        /**
         * Starts as an empty list, so a profile built in code can be added to at once; setEntries
         * may replace it with any list, null included.
         */
        @Expose @SerializedName("Entries")
        private List<TimeEntry> entries = new ArrayList<>();

        public List<TimeEntry> getEntries() {
            return entries;
        }

        public void setEntries(List<TimeEntry> entries) {
            this.entries = entries;
        }
    }

    /** One window: day of week 1 (Monday) to 7 (Sunday), times in seconds since midnight. */
    public static class TimeEntry {
        /**
         * For example, a Monday window from 08:00 to 17:00 is dayOfWeek 1, startTime 28800 (8 ×
         * 3600) and endTime 61200 (17 × 3600).
         */
        @Expose @SerializedName("DayOfWeek")
        private int dayOfWeek;
        @Expose @SerializedName("StartTime")
        private int startTime;
        @Expose @SerializedName("EndTime")
        private int endTime;

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Ids are boxed Long and the numbers boxed Integer, so an absent value stays null and is not
     * confused with 0.
     */
    @Expose @SerializedName("PlaceId")
    private Long placeId;
    @Expose @SerializedName("DeparturePlaceId")
    private Long departurePlaceId;
    @Expose @SerializedName("DestinationPlaceId")
    private Long destinationPlaceId;
    /**
     * Seconds, e.g. 1800 for half an hour; null means none was given.
     */
    @Expose @SerializedName("Interval")
    private Integer interval;
    @Expose @SerializedName("Cooldown")
    private Integer cooldown;
    @Expose @SerializedName("TimeProfile")
    private TimeProfile timeProfile;

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public Long getDeparturePlaceId() {
        return departurePlaceId;
    }

    public void setDeparturePlaceId(Long departurePlaceId) {
        this.departurePlaceId = departurePlaceId;
    }

    public Long getDestinationPlaceId() {
        return destinationPlaceId;
    }

    public void setDestinationPlaceId(Long destinationPlaceId) {
        this.destinationPlaceId = destinationPlaceId;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Integer getCooldown() {
        return cooldown;
    }

    public void setCooldown(Integer cooldown) {
        this.cooldown = cooldown;
    }

    /**
     * Null unless JSON or setTimeProfile supplied one, so callers must check it before reading its
     * entries.
     */
    public TimeProfile getTimeProfile() {
        return timeProfile;
    }

    public void setTimeProfile(TimeProfile timeProfile) {
        this.timeProfile = timeProfile;
    }
}
