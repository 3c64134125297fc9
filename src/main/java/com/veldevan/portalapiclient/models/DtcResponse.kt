package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The vehicle's DTC history (OData: the codes are in "value").
 */
data class DtcResponse(
    @Expose @SerializedName("value") val value: List<Dtc>? = null
)
