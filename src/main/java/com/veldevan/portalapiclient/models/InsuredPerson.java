/*
 * Gson fills every field from the portal's JSON, and the class exposes only getters, so callers
 * can't reassign the fields after parsing. The vehicle list returned is the one held, not a copy.
 * The list starts as an empty ArrayList, but JSON with an explicit null overwrites it, and the
 * getter covers that case.
 */
package com.veldevan.portalapiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the portal returns it from InsuredPersons/self, with the insured vehicles
 * the user may use.
 */
public class InsuredPerson {

    /** Role of the user in a young-driver programme. Stored in preferences by name. */
    public enum YoungDriverUserType {
        /**
         * Gson maps the portal's value by constant name, and an unknown name leaves the field
         * null.
         */
        None,
        YoungDriver,
        Parent
    }

    /**
     * Primitive fields read 0 when the JSON lacks them; object fields read null.
     */
    @Expose @SerializedName("UserId")
    private int userId;
    @Expose @SerializedName("UserName")
    private String userName;
    @Expose @SerializedName("FirstName")
    private String firstName;
    @Expose @SerializedName("LastName")
    private String lastName;
    @Expose @SerializedName("DistanceMeasure")
    private String distanceMeasure;
    @Expose @SerializedName("FluidMeasure")
    private String fluidMeasure;
    @Expose @SerializedName("DefaultScore")
    private int defaultScore;
    @Expose @SerializedName("CurrencyCode")
    private String currencyCode;
    @Expose @SerializedName("YoungDriverUserType")
    private YoungDriverUserType youngDriverUserType;
    @Expose @SerializedName("Contacts")
    private Contacts contacts;
    @Expose @SerializedName("InsuredVehicles")
    private List<InsuredVehicle> insuredVehicles = new ArrayList<>();

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDistanceMeasure() {
        return distanceMeasure;
    }

    public String getFluidMeasure() {
        return fluidMeasure;
    }

    public int getDefaultScore() {
        return defaultScore;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public YoungDriverUserType getYoungDriverUserType() {
        return youngDriverUserType;
    }

    public Contacts getContacts() {
        return contacts;
    }

    /** Never null: an absent list reads as empty. */
    public List<InsuredVehicle> getInsuredVehicles() {
        // The fallback list is new on each call and not kept, so items added to it are lost.
        return insuredVehicles != null ? insuredVehicles : new ArrayList<>();
    }
}
