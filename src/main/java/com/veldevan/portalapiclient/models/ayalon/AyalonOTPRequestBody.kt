/*
 * Gson request body that sends a username and a phone number.
 */
package com.veldevan.portalapiclient.models.ayalon

import com.google.gson.annotations.SerializedName

data class AyalonOTPRequestBody(
    @SerializedName("Username")
    var username: String,
    @SerializedName("Phone")
    var phone: String
)
