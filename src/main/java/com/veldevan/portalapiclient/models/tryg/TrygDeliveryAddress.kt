/*
 * Holds the name and postal fields of a delivery address, each mapped by Gson to a JSON key of the
 * same name.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

data class TrygDeliveryAddress(
    @SerializedName("name")
    var name: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("city")
    var city: String,
    @SerializedName("zipCode")
    var zipCode: String,
)
