/*
 * Gson-mapped record of a server session, renaming PascalCase JSON keys to Kotlin properties.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.SerializedName

/**
 * createdOn keeps the CreatedUtcTimestamp value as received text, and no date parsing happens
 * here.
 */
data class ServerSession(
    @SerializedName("PublicId")
    val publicId: String,

    @SerializedName("SessionPublicId")
    val sessionId: String,

    @SerializedName("OriginalFileName")
    val originalFileName: String,

    @SerializedName("CreatedUtcTimestamp")
    val createdOn: String
)
