/*
 * Gson fills this holder from the portal's vehicle JSON. Every field is read-only except odometer,
 * which has a setter.
 */
package com.veldevan.portalapiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The car itself (make, model, plate, odometer) inside an InsuredVehicle.
 */
public class Vehicle {

    @Expose @SerializedName("Id")
    private long id;
    @Expose @SerializedName("Make")
    private String make;
    @Expose @SerializedName("Model")
    private String model;
    @Expose @SerializedName("LicensePlate")
    private String licensePlate;
    @Expose @SerializedName("Vin")
    private String vin;
    /**
     * The odometer is held as text, unlike the integer in the Odometer model. setOdometer stores
     * any string without parsing it.
     */
    @Expose @SerializedName("Odometer")
    private String odometer;

    public long getId() {
        return id;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getVin() {
        return vin;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }
}
