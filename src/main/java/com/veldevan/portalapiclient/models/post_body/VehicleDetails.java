/*
 * Maps a vehicle's editable details to and from JSON; the id has a getter only, while name,
 * odometer and odometer date can be changed before the object is sent back.
 */
package com.veldevan.portalapiclient.models.post_body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Editable details of a vehicle: fetched, changed and sent back whole.
 */
public class VehicleDetails {

    /**
     * Kept from the fetched object since there is no setter; a VehicleDetails built in code has 0
     * here.
     */
    @Expose @SerializedName("PolicyVehicleUnitId")
    private int policyVehicleUnitId;
    @Expose @SerializedName("FriendlyName")
    private String friendlyName;
    /**
     * Boxed so an unknown reading stays null rather than 0; no code here ties it to
     * currentOdometerDate.
     */
    @Expose @SerializedName("CurrentOdometer")
    private Integer currentOdometer;
    @Expose @SerializedName("CurrentOdometerDate")
    private String currentOdometerDate;

    public int getPolicyVehicleUnitId() {
        return policyVehicleUnitId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public Integer getCurrentOdometer() {
        return currentOdometer;
    }

    public void setCurrentOdometer(Integer currentOdometer) {
        this.currentOdometer = currentOdometer;
    }

    public String getCurrentOdometerDate() {
        return currentOdometerDate;
    }

    public void setCurrentOdometerDate(String currentOdometerDate) {
        this.currentOdometerDate = currentOdometerDate;
    }
}
