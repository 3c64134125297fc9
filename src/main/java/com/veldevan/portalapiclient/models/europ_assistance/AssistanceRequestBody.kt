package com.veldevan.portalapiclient.models.europ_assistance

import com.google.gson.annotations.SerializedName

/**
 * Body of asking Europ Assistance for roadside assistance.
 */
data class AssistanceRequestBody(
    @SerializedName("ContactNumber")
    val contactNumber: String?,
    @SerializedName("Details")
    val details: String?,
    @SerializedName("Location")
    val location: String?,
    @SerializedName("Description")
    val description: String?
)
