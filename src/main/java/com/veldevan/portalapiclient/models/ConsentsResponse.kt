package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A consent definition (and, in the consented list, one the user gave).
 */
data class ConsentsResponse(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("Name") val name: String = "",
    @Expose @SerializedName("Description") val description: String? = null,
    @Expose @SerializedName("GroupName") val groupName: String? = null,
    @Expose @SerializedName("Required") val required: Boolean = false,
    @Expose @SerializedName("Revocable") val revocable: Boolean = false,
    @Expose @SerializedName("IsDeleted") val isDeleted: Boolean = false
)
