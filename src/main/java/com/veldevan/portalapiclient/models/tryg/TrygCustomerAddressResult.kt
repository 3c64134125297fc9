/*
 * Holds a transaction id and delivery address, mapped by Gson from the globalTransactionId and
 * customerAddress keys.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

data class TrygCustomerAddressResult(
    @SerializedName("globalTransactionId")
    var globalTransactionId: String,
    @SerializedName("customerAddress")
    var customerAddress: TrygDeliveryAddress
)
