package com.veldevan.portalapiclient.models.poi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A rule on a user place for one vehicle (subscription), e.g. notify when the vehicle arrives.
 * The portal names the kind of rule (ruleType); the app numbers the kinds: see TYPE_NAMES.
 */
public class PlaceRule {

    /**
     * Rule type names by the app's rule id (index): 1 arriving, 2 leaving, 3 must be in the place
     * in the given time, 4 must leave in the given time, 5 reach another place in the given time,
     * 6 must not enter.
     */
    private static final String[] TYPE_NAMES = {
        null,
        "PlaceEntry",
        "PlaceExit",
        "DoNotExitPlace",
        "MustLeaveByTimeRange",
        "ArriveInGivenTime",
        "DoNotEnterPlace"
    };

    @Expose @SerializedName("Id")
    private long id;
    @Expose @SerializedName("RuleType")
    private String ruleType;
    @Expose @SerializedName("PolicyVehicleUnitId")
    private long policyVehicleUnitId;
    @Expose @SerializedName("IsSuspended")
    private boolean isSuspended;
    @Expose @SerializedName("IsRepeating")
    private boolean isRepeating;
    @Expose @SerializedName("Params")
    private RuleParams params;

    /** The portal's name of the rule type with the given app id; null for an unknown id. */
    public static String getTypeNameById(int id) {
        return id > 0 && id < TYPE_NAMES.length ? TYPE_NAMES[id] : null;
    }

    /** The app's id of the named rule type; 0 for an unknown name. */
    public static int getTypeIdByName(String name) {
        for (int i = 1; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(name)) return i;
        }
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public long getPolicyVehicleUnitId() {
        return policyVehicleUnitId;
    }

    public void setPolicyVehicleUnitId(long policyVehicleUnitId) {
        this.policyVehicleUnitId = policyVehicleUnitId;
    }

    public boolean isSuspended() {
        return isSuspended;
    }

    public void setSuspended(boolean suspended) {
        isSuspended = suspended;
    }

    public boolean isRepeating() {
        return isRepeating;
    }

    public void setRepeating(boolean repeating) {
        isRepeating = repeating;
    }

    public RuleParams getParams() {
        return params;
    }

    public void setParams(RuleParams params) {
        this.params = params;
    }
}
