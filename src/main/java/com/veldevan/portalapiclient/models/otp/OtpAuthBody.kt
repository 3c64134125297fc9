package com.veldevan.portalapiclient.models.otp

import com.google.gson.annotations.SerializedName

/**
 * Body of signing in with a one-time password.
 */
data class OtpAuthBody(
    @SerializedName("UserName")
    val UserName: String,
    @SerializedName("RequestId")
    val RequestId: String,
    @SerializedName("AuthCode")
    val AuthCode: String
)
