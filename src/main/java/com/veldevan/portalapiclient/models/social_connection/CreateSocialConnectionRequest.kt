package com.veldevan.portalapiclient.models.social_connection

import com.google.gson.annotations.SerializedName

/**
 * Body of asking another user (by user name or e-mail) for a social connection.
 */
data class CreateSocialConnectionRequest(
    @SerializedName("UserName")
    val userName: String? = null,
    @SerializedName("Email")
    val email: String? = null
)
