package com.veldevan.portalapiclient.models.tryg

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Gson and kotlinx.serialization both map these fields; renaming a property changes only the
 * kotlinx key.
 */
@Serializable
@Parcelize
data class TrygPolicyCoverages(
    @SerializedName("coverageCode") var coverageCode: String,
    @SerializedName("coverageName") var coverageName: String
) : Parcelable
