package com.veldevan.viper.features.poi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place as the POI screens edit it: a circle (centre and radius in metres) with a name and the
 * typed address. The read constructor consumes fields in the order writeToParcel writes them.
 */
public class PNLocation implements Parcelable {

    public long id;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public double radius;

    public PNLocation() {
    }

    protected PNLocation(Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();
        this.address = source.readString();
        this.latitude = source.readDouble();
        this.longitude = source.readDouble();
        this.radius = source.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.radius);
    }

    public static final Creator<PNLocation> CREATOR = new Creator<PNLocation>() {
        @Override
        public PNLocation createFromParcel(Parcel source) {
            return new PNLocation(source);
        }

        @Override
        public PNLocation[] newArray(int size) {
            return new PNLocation[size];
        }
    };
}
