/*
 * Gson model pairing a policy number string with a TrygDeliveryAddress, whose value sits under the
 * DeliveryAddress key.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

data class TrygRequestConvesionBody(

        @SerializedName("TrygPolicyNumber")
        var trygPolicyNumber: String,

        @SerializedName("DeliveryAddress")
        var deliveryAddress: TrygDeliveryAddress
)
