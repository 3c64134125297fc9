package com.veldevan.portalapiclient.models.otp

import com.google.gson.annotations.SerializedName

/**
 * Answer to signing in with a one-time password: the password to sign in with.
 */
data class OtpAuthResult(
    @SerializedName("UserName")
    val userName: String? = null,
    @SerializedName("Password")
    val password: String? = null
)
