package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A consent the user gave or revoked for a definition.
 */
data class ConsentDetailsResult(
    @Expose @SerializedName("definitionName") val definitionName: String? = null,
    @Expose @SerializedName("consented") val consented: Boolean = false,
    @Expose @SerializedName("createdOn") val createdOn: String? = null
)
