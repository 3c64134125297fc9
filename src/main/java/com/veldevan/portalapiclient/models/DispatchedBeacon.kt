package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A beacon dispatched to (or installed on) a subscription. subscriptionId is writable: the client
 * fills it in with the subscription it asked for.
 */
data class DispatchedBeacon(
    @Expose @SerializedName("SubscriptionId") var subscriptionId: Int = 0,
    @Expose @SerializedName("UUId") var uuid: String? = null,
    @Expose @SerializedName("MajorId") var majorId: Int = 0,
    @Expose @SerializedName("MinorId") var minorId: Int = 0,
    @Expose @SerializedName("Mac") var mac: String? = null
)
