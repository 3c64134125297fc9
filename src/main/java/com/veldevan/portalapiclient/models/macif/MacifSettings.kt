package com.veldevan.portalapiclient.models.macif

import com.google.gson.annotations.SerializedName

/**
 * Tenant settings of the Macif app.
 */
data class MacifSettings(
    @SerializedName("TrackingUrl")
    val trackingUrl: String? = null,
    @SerializedName("SupportPhone")
    val supportPhone: String? = null
)
