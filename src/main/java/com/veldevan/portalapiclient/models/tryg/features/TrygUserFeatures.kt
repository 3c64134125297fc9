package com.veldevan.portalapiclient.models.tryg.features

import com.google.gson.annotations.SerializedName

/**
 * The features available to one user of a Tryg household.
 */
data class TrygUserFeatures(
    @SerializedName("userName")
    val userName: String?,
    @SerializedName("features")
    val features: List<String> = emptyList(),
)
