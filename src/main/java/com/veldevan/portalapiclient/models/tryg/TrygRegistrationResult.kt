/*
 * Gson data model whose two Int and two String properties map to the JSON keys UserId,
 * SubscriptionId, PolicyNumber and UnitSerialNumber.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

data class TrygRegistrationResult(

        @SerializedName("UserId")
        var userId: Int,

        @SerializedName("SubscriptionId")
        var subscriptionId: Int,

        @SerializedName("PolicyNumber")
        var policyNumber: String,

        @SerializedName("UnitSerialNumber")
        var unitSerialNumber: String
)
