package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A policy vehicle unit with the address its unit is delivered to.
 */
data class PolicyVehicleUnits(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("DeliveryAddress") val deliveryAddress: Contacts? = null
)
