package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of giving or revoking a consent by the name of its definition.
 */
data class SetConsentBody(
    @Expose @SerializedName("consentDefinitionName") val consentDefinitionName: String
)
