package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A named setting of the portal tenant.
 */
data class TenantSetting(
    @Expose @SerializedName("Name") val name: String? = null,
    @Expose @SerializedName("Value") val value: String? = null
)
