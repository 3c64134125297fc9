/*
 * Workshop record that Gson fills from a search response and that can be passed between Android
 * components as a Parcelable.
 */
package com.veldevan.portalapiclient.models.leaseplan

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Because several parameters have no default, there is no no-arg constructor, so Gson skips the
 * constructor and a missing key leaves a String default null. Parcelize requires the nested
 * WorkshopAddress to be parcelable.
 */
@Parcelize
data class WorkshopResponse(
    @SerializedName("SupplierId")
    var supplierId: Int,
    @SerializedName("Name")
    var name: String = "",
    @SerializedName("CompanyName")
    var companyName: String = "",
    @SerializedName("CompanyNumber")
    var companyNumber: String = "",
    @SerializedName("Group")
    var group: Int,
    @SerializedName("Latitude")
    var latitude: Double,
    @SerializedName("Longitude")
    var longitude: Double,
    @SerializedName("Distance")
    var distance: Double,
    @SerializedName("Address")
    var address: WorkshopAddress? = null
) : Parcelable
