package com.veldevan.portalapiclient.models.otp

import com.google.gson.annotations.SerializedName

/**
 * Body of registering with a one-time password.
 */
data class OtpRegisterBody(
    @SerializedName("UserName")
    val UserName: String,
    @SerializedName("Email")
    val Email: String,
    @SerializedName("Phone")
    val Phone: String,
    @SerializedName("Sex")
    val Sex: String,
    @SerializedName("YearOfBirth")
    val YearOfBirth: Int?,
    @SerializedName("PostalCode")
    val PostalCode: String,
    @SerializedName("TermsAcceptedDate")
    val TermsAcceptedDate: String
)
