package com.veldevan.portalapiclient.models.europ_assistance

import com.google.gson.annotations.SerializedName

/**
 * Answer to closing an assistance case.
 */
data class CompleteAssistanceResult(
    @SerializedName("Completed")
    val completed: Boolean = false
)
