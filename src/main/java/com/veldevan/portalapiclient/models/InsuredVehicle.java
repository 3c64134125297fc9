package com.veldevan.portalapiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A vehicle the user may use: the policy vehicle unit (subscription), its unit, the vehicle and
 * the policy it is insured under. Kept as JSON in the local vehicle cache, so every field Gson
 * reads it writes back.
 */
public class InsuredVehicle {

    /** Permission bits of the owner of a vehicle; a shared vehicle carries fewer. */
    private static final int ALL_PERMISSIONS = 7;

    @Expose @SerializedName("PolicyVehicleUnitId")
    private int policyVehicleUnitId;
    @Expose @SerializedName("FriendlyName")
    private String friendlyName;
    @Expose @SerializedName("FullFriendlyName")
    private String fullFriendlyName;
    @Expose @SerializedName("UnitType")
    private String unitType;
    @Expose @SerializedName("UnitSerialNumber")
    private String unitSerialNumber;
    @Expose @SerializedName("MZoneVehicleId")
    private String mZoneVehicleId;
    @Expose @SerializedName("TripRecordingMode")
    private String tripRecordingMode;
    @Expose @SerializedName("Permissions")
    private int permissions;
    @Expose @SerializedName("PolicyId")
    private Integer policyId;
    @Expose @SerializedName("PolicyNumber")
    private String policyNumber;
    // Dates stay ISO 8601 text, so the JSON kept in the local cache reads back the same.
    @Expose @SerializedName("PolicyStartDate")
    private String policyStartDate;
    @Expose @SerializedName("PolicyTerminationDate")
    private String policyTerminationDate;
    @Expose @SerializedName("TerminationDate")
    private String terminationDate;
    @Expose @SerializedName("ExpirationStatus")
    private ExpirationStatus expirationStatus;
    @Expose @SerializedName("PolicyCustomer")
    private PolicyCustomer policyCustomer;
    @Expose @SerializedName("Vehicle")
    private Vehicle vehicle;

    public int getPolicyVehicleUnitId() {
        return policyVehicleUnitId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** The friendly name for display; falls back to the friendly name when the portal sent none. */
    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFullFriendlyName() {
        return fullFriendlyName != null ? fullFriendlyName : friendlyName;
    }

    public void setFullFriendlyName(String fullFriendlyName) {
        this.fullFriendlyName = fullFriendlyName;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getUnitSerialNumber() {
        return unitSerialNumber;
    }

    public String getMZoneVehicleId() {
        return mZoneVehicleId;
    }

    public String getTripRecordingMode() {
        return tripRecordingMode;
    }

    public int getPermissions() {
        return permissions;
    }

    public Integer getPolicyId() {
        return policyId;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public DateTime getPolicyStartDate() {
        return toDateTime(policyStartDate);
    }

    public DateTime getPolicyTerminationDate() {
        return toDateTime(policyTerminationDate);
    }

    public DateTime getTerminationDate() {
        return toDateTime(terminationDate);
    }

    public ExpirationStatus getExpirationStatus() {
        return expirationStatus;
    }

    public PolicyCustomer getPolicyCustomer() {
        return policyCustomer;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    /** SmartDrive vehicles record trips with the phone: their unit is a soft (virtual) one. */
    public boolean isSmartDriveVehicle() {
        return "Soft".equals(unitType) || "Virtual".equals(unitType);
    }

    /** True for the user's own vehicles, false for vehicles shared with the user. */
    public boolean userHasAllPermissionsGranted() {
        return (permissions & ALL_PERMISSIONS) == ALL_PERMISSIONS;
    }

    private static DateTime toDateTime(String text) {
        return text == null || text.isEmpty() ? null : DateTime.parse(text);
    }
}
