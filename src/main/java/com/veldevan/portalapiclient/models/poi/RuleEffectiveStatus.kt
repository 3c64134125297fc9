package com.veldevan.portalapiclient.models.poi

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Whether a place rule is currently in force.
 */
data class RuleEffectiveStatus(
    @Expose @SerializedName("IsEffective") val isEffective: Boolean = false
)
