package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The content of a consent definition (ConsentDefinitions/Content).
 */
data class ConsentResult(
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("title") val title: String? = null,
    @Expose @SerializedName("content") val content: String? = null,
    @Expose @SerializedName("version") val version: Int = 0
)
