/*
 * Request body that Gson serializes for a workshop search around a latitude and longitude point,
 * using capitalized JSON keys.
 */
package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

/**
 * The generated equals and hashCode compare excludeSupplierIds by array reference, not by content.
 */
data class WorkshopFindByLocationBody(
    @SerializedName("Latitude")
    var latitude: Double,
    @SerializedName("Longitude")
    var longitude: Double,
    @SerializedName("SupplierType")
    var supplierType: Int,
    @SerializedName("VehicleMake")
    var vehicleMake: String,
    @SerializedName("ExcludeSupplierIds")
    var excludeSupplierIds: Array<Int>
)
