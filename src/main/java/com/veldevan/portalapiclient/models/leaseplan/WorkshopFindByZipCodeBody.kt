/*
 * Request body for a workshop search by zip code; Gson writes each property under its capitalized
 * SerializedName key.
 */
package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

data class WorkshopFindByZipCodeBody(
    @SerializedName("ZipCode")
    var zipCode: String,
    @SerializedName("SupplierType")
    var supplierType: Int,
    @SerializedName("VehicleMake")
    var vehicleMake: String,
    @SerializedName("ExcludeSupplierIds")
    var excludeSupplierIds: Array<Int>
)
