/*
 * Holds one id, name and value triple, each bound by Gson to a PascalCase JSON key.
 */
package com.veldevan.portalapiclient.models.leaseplan

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and reads all three properties when the object passes through a Parcel.
 */
@Parcelize
data class PolicyCustomFieldsResponse(
        @SerializedName("Id")
        var id: Int,
        @SerializedName("Name")
        var name: String,
        @SerializedName("Value")
        var value: String
) : Parcelable
