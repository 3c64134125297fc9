/*
 * Holds a single request number string, read by Gson from the RequestNumber key.
 */
package com.veldevan.portalapiclient.models.leaseplan

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize supplies the Parcelable implementation.
 */
@Parcelize
data class RequestMaintenanceResponse(
        @SerializedName("RequestNumber")
        var requestNumber: String
) : Parcelable
