package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The account the portal created for an invitation; used to sign in right away.
 */
data class RegisterWithInvitationResult(
    @Expose @SerializedName("UserName") val userName: String? = null,
    @Expose @SerializedName("Password") val password: String? = null
)
