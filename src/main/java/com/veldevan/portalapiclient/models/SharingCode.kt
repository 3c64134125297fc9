package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A code another user enters to get a share of the user's vehicles.
 */
data class SharingCode(
    @Expose @SerializedName("SharingCode") val sharingCode: String = "",
    @Expose @SerializedName("ExpirationDate") val expirationDate: String? = null
)
