package com.veldevan.portalapiclient.models.image_recognition

import com.google.gson.annotations.SerializedName

/**
 * The image-recognition account of the user and the access groups it belongs to.
 */
data class Account(
    @SerializedName("UserName")
    val userName: String? = null,
    @SerializedName("AccessGroups")
    val accessGroups: List<AccessGroup> = listOf()
) {
    /** An access group; its id is stored as the user's account group. */
    data class AccessGroup(
        @SerializedName("Id")
        val id: Int = 0,
        @SerializedName("Name")
        val name: String? = null
    )
}
