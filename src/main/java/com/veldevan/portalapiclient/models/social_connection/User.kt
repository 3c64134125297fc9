/*
 * Identifies a user inside a social connection, and must be Parcelable so SocialConnection can
 * parcel it.
 */
package com.veldevan.portalapiclient.models.social_connection

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Email may be null, and avatarKey defaults to null when built in Kotlin.
 */
@Parcelize
data class User(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("UserName")
    val username: String,
    @SerializedName("Email")
    val email: String?,
    @SerializedName("AvatarKey")
    val avatarKey: String? = null
) : Parcelable
