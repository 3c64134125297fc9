package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A piece of driving advice; key names its dashboard image.
 */
data class DrivingFeedback(
    @Expose @SerializedName("Key") val key: String? = null,
    @Expose @SerializedName("Title") val title: String? = null,
    @Expose @SerializedName("Description") val description: String? = null
)
