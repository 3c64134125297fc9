package com.veldevan.portalapiclient.models.gdpr

import com.google.gson.annotations.SerializedName

/**
 * Body of asking for a copy of the user's personal data.
 */
data class RequestGDPRDataCopyBody(
    @SerializedName("Email")
    var email: String
)
