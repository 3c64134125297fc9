/*
 * Gson fills both fields from the token endpoint's JSON, and the class has only getters, so a
 * parsed token is read but never changed.
 */
package com.veldevan.portalapiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token endpoint (OAuth password grant).
 */
public class AuthToken {

    @Expose @SerializedName("access_token")
    private String accessToken;
    @Expose @SerializedName("userName")
    private String userName;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }
}
