package com.veldevan.portalapiclient.models.gdpr

import com.google.gson.annotations.SerializedName

/**
 * Body of asking to change the user's personal data.
 */
data class RequestGDPRDataChangeBody(
    @SerializedName("Message")
    var message: String
)
