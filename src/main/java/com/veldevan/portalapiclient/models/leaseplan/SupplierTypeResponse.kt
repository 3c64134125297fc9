/*
 * Wraps one integer supplier type, read by Gson from the SupplierType key.
 */
package com.veldevan.portalapiclient.models.leaseplan

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable implementation from the constructor property.
 */
@Parcelize
data class SupplierTypeResponse(
        @SerializedName("SupplierType")
        var supplierType: Int
)  :Parcelable
