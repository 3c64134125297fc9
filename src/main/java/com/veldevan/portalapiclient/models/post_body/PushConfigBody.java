/*
 * Carries the device's push notification token and the name of the service that issued it to the
 * portal as one JSON object, with a getter and setter for each of the two fields.
 */
package com.veldevan.portalapiclient.models.post_body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of registering the device's push notification token and the service that issued it.
 */
public class PushConfigBody {

    /**
     * Nothing here checks that token and service are both set; each starts null.
     */
    @Expose @SerializedName("PushNotificationToken")
    private String pushNotificationToken;
    @Expose @SerializedName("PushNotificationService")
    private String pushNotificationService;

    public String getPushNotificationToken() {
        return pushNotificationToken;
    }

    public void setPushNotificationToken(String pushNotificationToken) {
        this.pushNotificationToken = pushNotificationToken;
    }

    public String getPushNotificationService() {
        return pushNotificationService;
    }

    public void setPushNotificationService(String pushNotificationService) {
        this.pushNotificationService = pushNotificationService;
    }
}
