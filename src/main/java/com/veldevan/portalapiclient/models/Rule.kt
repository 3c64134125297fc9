package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A gamification rule (badge definition).
 */
data class Rule(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("Name") val name: String? = null
)
