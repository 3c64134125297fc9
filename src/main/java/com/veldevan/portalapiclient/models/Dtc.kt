package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A diagnostic trouble code reported by the vehicle. dateCreated is an ISO 8601 timestamp.
 */
data class Dtc(
    @Expose @SerializedName("ErrorCode") val errorCode: String = "",
    @Expose @SerializedName("Message") val message: String = "",
    @Expose @SerializedName("DateCreated") val dateCreated: String? = null
) : Serializable
