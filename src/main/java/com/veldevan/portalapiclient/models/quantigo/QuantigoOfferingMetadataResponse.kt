package com.veldevan.portalapiclient.models.quantigo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The metadata entries of an offering (background image, coupon type, terms).
 */
data class QuantigoOfferingMetadataResponse(
    @Expose @SerializedName("metadata") val metadata: List<OfferingMetadata>? = null
)
