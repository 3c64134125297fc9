package com.veldevan.portalapiclient.models.avatar

import com.google.gson.annotations.SerializedName

/**
 * Body of setting the user's avatar.
 */
data class SetUserAvatarBody(
    @SerializedName("AvatarKey")
    val avatarKey: String
)
