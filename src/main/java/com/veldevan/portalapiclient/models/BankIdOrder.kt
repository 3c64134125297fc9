package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A BankID authentication order and its state.
 */
data class BankIdOrder(
    @Expose @SerializedName("OrderRef") val orderRef: String? = null,
    @Expose @SerializedName("AutoStartToken") val autoStartToken: String? = null,
    @Expose @SerializedName("Status") val status: String? = null
)
