/*
 * Lets contact data come from JSON by the names given and cross component boundaries as a Parcel.
 * The parcel constructor must read the eleven strings in exactly the order writeToParcel writes
 * them, because a Parcel carries no field names. CREATOR is the factory Android looks up to
 * rebuild instances.
 */
package com.veldevan.portalapiclient.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Contact data of a person or company. Fields are public: the clients read and fill them directly.
 */
public class Contacts implements Parcelable {

    @SerializedName("Type")
    public String type;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("Name")
    public String name;
    @SerializedName("CompanyName")
    public String companyName;
    @SerializedName("Email")
    public String email;
    @SerializedName("Phone")
    public String phone;
    @SerializedName("MobilePhone")
    public String mobilePhone;
    @SerializedName("Address")
    public String address;
    @SerializedName("ZipCode")
    public String zipCode;
    @SerializedName("City")
    public String city;
    @SerializedName("Country")
    public String country;

    /**
     * Gson and callers use this one; every field starts null.
     */
    public Contacts() {
    }

    /**
     * Adding a field needs a matching write and read at the same position in both methods, or
     * every later field shifts.
     */
    protected Contacts(Parcel in) {
        type = in.readString();
        firstName = in.readString();
        name = in.readString();
        companyName = in.readString();
        email = in.readString();
        phone = in.readString();
        mobilePhone = in.readString();
        address = in.readString();
        zipCode = in.readString();
        city = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(firstName);
        dest.writeString(name);
        dest.writeString(companyName);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(mobilePhone);
        dest.writeString(address);
        dest.writeString(zipCode);
        dest.writeString(city);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel in) {
            return new Contacts(in);
        }

        @Override
        public Contacts[] newArray(int size) {
            // Returns an array of null slots for the parcel framework to fill.
            return new Contacts[size];
        }
    };
}
