package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A gamification badge of a subscription.
 */
data class Badge(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("Name") val name: String? = null,
    @Expose @SerializedName("Achieved") val achieved: Boolean = false
)
