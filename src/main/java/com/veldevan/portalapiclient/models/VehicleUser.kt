package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A user who may use one of the user's vehicles.
 */
data class VehicleUser(
    @Expose @SerializedName("UserId") val userId: Int = 0,
    @Expose @SerializedName("UserName") val userName: String = ""
)
