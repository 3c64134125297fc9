package com.veldevan.portalapiclient.models.leaseplan

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Address of a workshop; travels inside WorkshopResponse, so it is Parcelable too.
 */
@Parcelize
data class WorkshopAddress(
    @SerializedName("PlaceName")
    var placeName: String? = null,
    @SerializedName("City")
    var city: String? = null
) : Parcelable
