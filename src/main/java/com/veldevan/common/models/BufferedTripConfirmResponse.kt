package com.veldevan.common.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer to confirming a buffered trip (all its batches were sent).
 */
data class BufferedTripConfirmResponse(
    @Expose @SerializedName("Confirmed") val confirmed: Boolean? = null
)
