/*
 * Gson data model for registration fields, each mapped to a capitalized JSON key by its
 * SerializedName annotation.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

/**
 * The name property reads and writes the JSON key Username, not Name.
 */
data class TrygRegistrationBody(
        @SerializedName("Email")
        var email: String,

        @SerializedName("Username")
        var name: String,

        @SerializedName("Password")
        var password: String,

        @SerializedName("ConfirmPassword")
        var confirmPassword: String,

        @SerializedName("MarketingTermsAndConditionsAccepted")
        var marketingTermsAndConditionsAccepted: Boolean
)
