/*
 * Describes a daily window, start and end as seconds since midnight, on a set of weekdays that use
 * Calendar day numbers, and makes it Parcelable so it can travel inside PNRule. addDay keeps the
 * day list sorted Monday first with Sunday last, and removeDay and dayIsSelected search that list.
 * The format methods turn the second counts into locale short time strings. equals and
 * equalsWithTimes compare start, end and, for equals only, ruleId; neither looks at days.
 */
package com.veldevan.viper.features.poi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PNTimeRange implements Parcelable {

    public long ruleId;
    public int startTime; // In seconds
    public int endTime; // In seconds
    /**
     * Holds Calendar day constants (1 is Sunday, 2 to 7 are Monday to Saturday). Duplicates are
     * possible because addDay does not check for them.
     */
    public List<Integer> days;

    public PNTimeRange() {
        // Start and end default to the current time of day
        Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);

        // For example, at 09:30:15 both fields become 9*3600 + 30*60 + 15 = 34215, which gives an
        // empty range until the caller changes one of them.
        startTime = endTime = hours * 3600 + minutes * 60 + seconds;
        days = new ArrayList<>();
    }

    protected PNTimeRange(Parcel in) {
        this.ruleId = in.readLong();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.days = new ArrayList<>();
        // The list is read back in the order writeList wrote it, so the Monday-first order made by
        // addDay is kept.
        in.readList(this.days, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ruleId);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeList(days);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PNTimeRange> CREATOR = new Creator<PNTimeRange>() {
        @Override
        public PNTimeRange createFromParcel(Parcel source) {
            return new PNTimeRange(source);
        }

        @Override
        public PNTimeRange[] newArray(int size) {
            return new PNTimeRange[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PNTimeRange)) {
            return false;
        }
        PNTimeRange timeRange = (PNTimeRange) obj;

        // Compares only ruleId, start and end. Two ranges with different day lists are still
        // equal.
        return timeRange.ruleId == ruleId &&
                timeRange.startTime == startTime &&
                timeRange.endTime == endTime;
    }

    public static PNTimeRange getAlwaysTimeRange(){
        PNTimeRange timeRange = new PNTimeRange();
        timeRange.startTime = 0;
        // 86400 is 24*3600, the end of the day, so the range covers the whole day.
        timeRange.endTime = 86400;

        // Set all days
        int[] days = new int[] {2,3,4,5,6,7,1};
        for (int i = 0; i < 7; i++){
            timeRange.addDay(days[i]);
        }

        return timeRange;
    }

    public void addDay(int day){
        if (days == null) {
            days = new ArrayList<>();
        }

        days.add(day);
        Collections.sort(days);
        // After the ascending sort, Sunday (1) would come first. Moving it to the end gives a
        // Monday-first week. For example, [2,5] plus 1 sorts to [1,2,5] and becomes [2,5,1]. Only
        // one leading 1 is moved, so a duplicated Sunday leaves one copy at the front.
        if (days.get(0) == 1) {
            days.remove(0);
            days.add(1);
        }
    }

    /**
     * Removes every copy of day, not just the first, and does nothing when the list is null.
     */
    public void removeDay(int day){
        if (days == null) {
            return;
        }

        Iterator<Integer> iterator = days.iterator();
        while (iterator.hasNext()){
            int value = iterator.next();
            if (day == value) {
                iterator.remove();
            }
        }
    }

    /**
     * Expects days to be non-null, because the loop has no null check, unlike addDay and
     * removeDay.
     */
    public boolean dayIsSelected(int day){
        for (int val : days){
            if (val == day) {
                return true;
            }
        }

        return false;
    }

    public String formatStartTime () {
        Calendar calendar = Calendar.getInstance();
        // Splits the seconds into hour and minute. For example, 34215 gives 34215/3600 = 9 and
        // (34215%3600)/60 = 30, so 09:30. Seconds and the date keep the current values, which the
        // short format does not show. An end of 86400 sets hour 24, which the lenient Calendar
        // rolls over to 00:00 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, startTime / 3600);
        calendar.set(Calendar.MINUTE, (startTime % 3600) / 60);
        Date date = calendar.getTime();

        return formatTime(date);
    }

    public String formatEndTime () {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, endTime / 3600);
        calendar.set(Calendar.MINUTE, (endTime % 3600) / 60);
        Date date = calendar.getTime();

        return formatTime(date);
    }

    private String formatTime(Date date){
        // The SHORT style in the default locale shows hours and minutes only, in either 12 or 24
        // hour form depending on the locale.
        DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Compares only start and end and ignores ruleId and days. It returns false for null instead
     * of throwing.
     */
    public boolean equalsWithTimes(PNTimeRange timeRange) {
        boolean result = false;
        if (timeRange == null) {
            return result;
        }

        result = startTime == timeRange.startTime && endTime == timeRange.endTime;

        return result;
    }
}
