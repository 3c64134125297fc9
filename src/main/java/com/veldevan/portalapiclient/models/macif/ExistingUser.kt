package com.veldevan.portalapiclient.models.macif

import com.google.gson.annotations.SerializedName

/**
 * An account that already exists for a Macif customer.
 */
data class ExistingUser(
    @SerializedName("UserName")
    val userName: String? = null,
    @SerializedName("Password")
    val password: String? = null
)
