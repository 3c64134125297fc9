/*
 * Carries a car's plate, make and model for Gson, kotlinx serialization and Android parcels. In a
 * parcel it is just these three nullable strings, in a fixed order.
 */
package com.veldevan.portalapiclient.models.tryg

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The car of a Tryg car policy. Parcelable by hand because TrygCarPolicy reads it through CREATOR.
 */
@Serializable
data class TrygCar(
    @SerializedName("licensePlate")
    var licensePlate: String?,
    @SerializedName("make")
    var make: String?,
    @SerializedName("model")
    var model: String?
) : Parcelable {

    /**
     * Writes plate, make and model in that order. createFromParcel reads them back in the same
     * order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(licensePlate)
        parcel.writeString(make)
        parcel.writeString(model)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrygCar> = object : Parcelable.Creator<TrygCar> {
            override fun createFromParcel(parcel: Parcel): TrygCar {
                // The arguments are read in constructor order: plate, make, model.
                return TrygCar(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TrygCar?> {
                return arrayOfNulls(size)
            }
        }
    }
}
