package com.veldevan.portalapiclient.models.quantigo

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One metadata entry of an offering: text or base64 data under a key. Parcelable: coupons carry them.
 */
@Parcelize
data class OfferingMetadata(
    @Expose @SerializedName("key") val key: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("textValue") val textValue: String? = null,
    @Expose @SerializedName("base64Data") val base64Data: String? = null
) : Parcelable
