package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An agreement text (terms, privacy) of the given type.
 */
data class Agreements(
    @Expose @SerializedName("AgreementType") val agreementType: String? = null,
    @Expose @SerializedName("Content") val content: String? = null
)
