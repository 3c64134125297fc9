/*
 * Describes a link between two users, read from JSON by Gson and passable between Android
 * components as a Parcelable, with both users embedded as full User objects.
 */
package com.veldevan.portalapiclient.models.social_connection

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The three event times stay nullable strings, so a missing or null JSON value yields null and
 * callers must parse any timestamp themselves.
 */
@Parcelize
data class SocialConnection(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("RequesterId")
    val requesterId: Int,
    @SerializedName("AcceptorId")
    val acceptorId: Int,
    @SerializedName("AcceptedOn")
    val acceptedOn: String?,
    @SerializedName("RejectedOn")
    val rejectedOn: String?,
    @SerializedName("DeactivatedOn")
    val deactivatedOn: String?,
    @SerializedName("Requester")
    val requester: User,
    @SerializedName("Acceptor")
    val acceptor: User,
    @SerializedName("IsActive")
    val isActive: Boolean,
    @SerializedName("IsRequested")
    val isRequested: Boolean
) : Parcelable
