package com.veldevan.portalapiclient.models.otp

import com.google.gson.annotations.SerializedName

/**
 * Answer to asking for a one-time password: the request the code belongs to.
 */
data class OtpRequestResult(
    @SerializedName("RequestId")
    val requestId: String? = null
)
