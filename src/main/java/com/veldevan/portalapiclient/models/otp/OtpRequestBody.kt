package com.veldevan.portalapiclient.models.otp

import com.google.gson.annotations.SerializedName

/**
 * Body of asking for a one-time password sent to the phone.
 */
data class OtpRequestBody(
    @SerializedName("UserName")
    val UserName: String,
    @SerializedName("Phone")
    val Phone: String
)
