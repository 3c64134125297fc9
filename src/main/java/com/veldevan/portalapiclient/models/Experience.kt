package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Experience points of a subscription.
 */
data class Experience(
    @Expose @SerializedName("Experience") val experience: Int = 0,
    @Expose @SerializedName("Level") val level: Int = 0
)
