package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A share of vehicles another user (the donor) accepted to give the user.
 */
data class AcceptedShare(
    @Expose @SerializedName("DonorName") val donorName: String = "",
    @Expose @SerializedName("Subscriptions") val subscriptions: List<Subscription> = listOf()
) {
    /** One shared vehicle (subscription). */
    data class Subscription(
        @Expose @SerializedName("SubscriptionId") val subscriptionId: Int = 0
    )
}
