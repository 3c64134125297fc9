/*
 * Gson-mapped subscription details, with an optional Unit object nested under the Unit JSON key.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.SerializedName

/**
 * unit is null when the caller or payload supplies none.
 */
data class SubscriptionInfo(
    @SerializedName("Unit")
    val unit: Unit? = null
) {
    /**
     * This nested Unit shadows kotlin.Unit inside this class. unitType is the only field that is a
     * non-null Int with no default.
     */
    data class Unit(
        @SerializedName("UnitSerialNumber")
        val unitSerialNumber: String? = null,
        @SerializedName("UnitType")
        val unitType: Int,
        @SerializedName("PolicyNumber")
        val policyNumber: String? = null,
        @SerializedName("CustomerNumber")
        val customerNumber: String? = null,
        @SerializedName("MZoneVehicleId")
        val mzoneVehicleId: String? = null
    )
}
