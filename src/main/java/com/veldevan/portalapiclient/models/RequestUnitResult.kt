package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer to asking for a replacement unit.
 */
data class RequestUnitResult(
    @Expose @SerializedName("Id") val id: Int = 0
)
