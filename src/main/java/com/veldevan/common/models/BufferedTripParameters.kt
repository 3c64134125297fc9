package com.veldevan.common.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Identifies a trip whose batches were buffered by the portal, for confirming or resetting it.
 * Parcelable: it travels as Message.obj to CCFrameworkService.
 */
@Parcelize
data class BufferedTripParameters(
    @Expose @SerializedName("TripId") val tripId: String,
    @Expose @SerializedName("SubscriptionId") val subscriptionId: String
) : Parcelable
