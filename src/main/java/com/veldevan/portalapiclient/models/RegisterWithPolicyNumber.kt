/*
 * Bundles a username, password, policy or customer number and serial number under capitalized JSON
 * keys; agreementAccepted defaults to true unless a caller passes false.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.SerializedName

data class RegisterWithPolicyNumber(
    @SerializedName("UserName") var username: String,
    @SerializedName("Password") var password: String,
    @SerializedName("PolicyOrCustomerNumber") var policyOrCustomerNumber: String,
    @SerializedName("SerialNumber") var serialNumber: String,
    @SerializedName("AgreementAccepted") var agreementAccepted: Boolean = true
)
