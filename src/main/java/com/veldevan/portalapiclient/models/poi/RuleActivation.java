package com.veldevan.portalapiclient.models.poi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Activation of a place rule on a device: where the rule's push notifications go.
 */
public class RuleActivation {

    @Expose @SerializedName("RuleId")
    public long ruleId;
    @Expose @SerializedName("DeviceId")
    public String deviceId;
    @Expose @SerializedName("PushNotificationToken")
    public String pushNotificationToken;
    @Expose @SerializedName("PushNotificationService")
    public String pushNotificationService;
}
