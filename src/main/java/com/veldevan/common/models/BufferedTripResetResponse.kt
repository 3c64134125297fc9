package com.veldevan.common.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer to resetting a buffered trip; reset false means the portal could not reset it.
 */
data class BufferedTripResetResponse(
    @Expose @SerializedName("Reset") val reset: Boolean? = null
)
