package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A gamification challenge of a subscription.
 */
data class Challenge(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("Name") val name: String? = null,
    @Expose @SerializedName("Participating") val participating: Boolean = false
)
