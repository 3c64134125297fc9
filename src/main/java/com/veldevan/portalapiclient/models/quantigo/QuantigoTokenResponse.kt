package com.veldevan.portalapiclient.models.quantigo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Token of the QuantiGo marketplace API, obtained with the portal token.
 */
data class QuantigoTokenResponse(
    @Expose @SerializedName("access_token") val accessToken: String? = null,
    @Expose @SerializedName("expires_in") val expiresIn: Long = 0
)
