/*
 * Gson model for a response that lists each user's features under the "users" key.
 */
package com.veldevan.portalapiclient.models.tryg.features

import com.google.gson.annotations.SerializedName

data class TrygFeatureAvailabilityResult(
    @SerializedName("users")
    val users: List<TrygUserFeatures>,
)
