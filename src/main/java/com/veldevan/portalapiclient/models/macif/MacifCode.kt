package com.veldevan.portalapiclient.models.macif

import com.google.gson.annotations.SerializedName

/**
 * Body of signing in with a Macif code.
 */
data class MacifCode(
    @SerializedName("CodeValue")
    val codeValue: String,
    @SerializedName("CodeType")
    val codeType: String
)
