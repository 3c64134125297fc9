package com.veldevan.portalapiclient.models.macif

import com.google.gson.annotations.SerializedName

/**
 * Answer to signing in with a Macif code: the invitation to go on with.
 */
data class AuthenticationResult(
    @SerializedName("InvitationForProcessing")
    val invitationForProcessing: String? = null,
    @SerializedName("ExistingUser")
    val existingUser: ExistingUser? = null
)
