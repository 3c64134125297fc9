/*
 * Gson reads the delivery details. The hand-written Parcelable code writes the four strings in one
 * fixed order and reads them back in the same order.
 */
package com.veldevan.portalapiclient.models.macif

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Where a unit is delivered. Parcelable by hand because CompleteAuthenticationData reads it
 * through CREATOR.
 */
data class DeliveryDetails(
    @SerializedName("Address")
    var address: String? = null,
    @SerializedName("ZipCode")
    var zipCode: String? = null,
    @SerializedName("City")
    var city: String? = null,
    @SerializedName("Country")
    var country: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order (address, zip code, city, country) must match the argument order in
        // createFromParcel. Changing only one side puts values into the wrong fields.
        parcel.writeString(address)
        parcel.writeString(zipCode)
        parcel.writeString(city)
        parcel.writeString(country)
    }

    /**
     * The companion is named CREATOR, so it compiles to the static CREATOR field that Android
     * requires on Parcelable classes.
     */
    companion object CREATOR : Parcelable.Creator<DeliveryDetails> {
        override fun createFromParcel(parcel: Parcel): DeliveryDetails {
            return DeliveryDetails(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DeliveryDetails?> {
            return arrayOfNulls(size)
        }
    }
}
