package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

/**
 * Body of updating the lease driver's contact details.
 */
data class UpdateDriverBody(
    @SerializedName("Name")
    var name: String,
    @SerializedName("Email")
    var email: String,
    @SerializedName("Phone")
    var phone: String,
    @SerializedName("Address")
    var address: String,
    @SerializedName("City")
    var city: String,
    @SerializedName("ZipCode")
    var zipCode: String,
    @SerializedName("Country")
    var country: String
)
