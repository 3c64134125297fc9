/*
 * Pairs a beacon ID with a policy number; Gson maps the fields to the capitalised JSON keys
 * PolicyNumber and BeaconId.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

data class TrygPairBeaconBody(
    @SerializedName("PolicyNumber")
    var policyNumber: String,
    @SerializedName("BeaconId")
    var beaconId: String
)
