package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An invitation to register, with the contact person it was made for.
 */
data class RegistrationInvite(
    @Expose @SerializedName("Secret") val secret: String? = null,
    @Expose @SerializedName("ContactPerson") val contactPerson: Contacts? = null
)
