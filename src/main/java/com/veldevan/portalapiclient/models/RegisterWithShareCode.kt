/*
 * Gson-mapped request body that pairs a shared code with a new username and password.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.SerializedName

/**
 * agreementAccepted defaults to true, so callers who omit it send true.
 */
data class RegisterWithShareCode(
    @SerializedName("SharedCode")
    var sharedCode: String,
    @SerializedName("UserName")
    var username: String,
    @SerializedName("Password")
    var password: String,
    @SerializedName("AgreementAccepted")
    var agreementAccepted: Boolean = true
)
