/*
 * Gson-mapped contact details for a user under PascalCase JSON keys.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.SerializedName

/**
 * Of the three fields, only nickname can be omitted by callers.
 */
data class UserContactInformation(
    @SerializedName("Surname")
    var surname: String,

    @SerializedName("Nickname")
    var nickname: String = "",

    @SerializedName("Email")
    var email: String
)
