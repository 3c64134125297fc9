/*
 * Holds one rule's settings and lets a rule travel between Android components as a Parcelable. The
 * settings are ids, a vehicle, an enable flag, a required primary location, an optional secondary
 * location, a travel time, an optional cooldown, a repeat flag and a list of time ranges.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order. Each
 * of the two nullable boxed fields is preceded by a 0/1 presence byte, and the time ranges are
 * nested through PNTimeRange.CREATOR.
 */
package com.veldevan.viper.features.poi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PNRule implements Parcelable {

    public long id;
    public long ruleId;
    public int vehicleId;

    public boolean enabled;
    public long primaryLocationId;
    /**
     * Null means no secondary location. In the parcel the value sits behind a presence byte so
     * that null survives a round trip.
     */
    public Long secondaryLocationId;
    public long timeToReachSecondaryLocation;
    public Integer cooldown;
    public boolean isRepeating;
    public List<PNTimeRange> timeRanges = new ArrayList<>();

    public PNRule() {
    }

    protected PNRule(Parcel source) {
        this.id = source.readLong();
        this.ruleId = source.readLong();
        this.vehicleId = source.readInt();
        this.enabled = source.readByte() != 0;
        this.primaryLocationId = source.readLong();

        // This is the presence byte from writeToParcel. 0 means null was written and no long
        // follows, so nothing else is read for this field.
        if (source.readByte() == 0) {
            secondaryLocationId = null;
        } else {
            secondaryLocationId = source.readLong();
        }

        this.timeToReachSecondaryLocation = source.readLong();

        if (source.readByte() == 0) {
            cooldown = null;
        } else {
            cooldown = source.readInt();
        }

        isRepeating = source.readByte() != 0;
        // The list is rebuilt element by element through PNTimeRange.CREATOR. A null list written
        // on the other side comes back as null here and replaces the empty default.
        timeRanges = source.createTypedArrayList(PNTimeRange.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.ruleId);
        dest.writeInt(this.vehicleId);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeLong(this.primaryLocationId);

        // Writes 0 and nothing more for null, or 1 followed by the value, matching the two
        // branches in the Parcel constructor.
        if (this.secondaryLocationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.secondaryLocationId);
        }
        dest.writeLong(this.timeToReachSecondaryLocation);

        if (this.cooldown == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.cooldown);
        }

        dest.writeByte((byte) (this.isRepeating ? 1 : 0));
        dest.writeTypedList(timeRanges);
    }

    public static final Creator<PNRule> CREATOR = new Creator<PNRule>() {
        @Override
        public PNRule createFromParcel(Parcel source) {
            return new PNRule(source);
        }

        @Override
        public PNRule[] newArray(int size) {
            return new PNRule[size];
        }
    };
}
