package com.veldevan.portalapiclient.models.europ_assistance

import com.google.gson.annotations.SerializedName

/**
 * An assistance case opened with Europ Assistance and its state.
 */
data class AssistanceSession(
    @SerializedName("Id")
    val id: String? = null,
    @SerializedName("Status")
    val status: String? = null,
    @SerializedName("Url")
    val url: String? = null
)
