package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

/**
 * Body of finding the closest workshop to an address.
 */
data class WorkshopFindByAddressBody(
    @SerializedName("StateCode")
    var stateCode: String,
    @SerializedName("City")
    var city: String,
    @SerializedName("District")
    var district: String,
    @SerializedName("SupplierType")
    var supplierType: Int,
    @SerializedName("VehicleMake")
    var vehicleMake: String,
    @SerializedName("ExcludeSupplierIds")
    var excludeSupplierIds: Array<Int>
)
