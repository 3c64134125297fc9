/*
 * Holds one coverage's code and name, loadable through Gson or kotlinx.serialization and passable
 * between Android components as a Parcelable; writeToParcel and createFromParcel handle the two
 * fields in the same fixed order.
 */
package com.veldevan.portalapiclient.models.tryg

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

@Serializable
data class TrygPolicyCoverages(
    @SerializedName("coverageCode") var coverageCode: String,
    @SerializedName("coverageName") var coverageName: String
) : Parcelable {

    // Written by hand (not @Parcelize): TrygPolicyData reads entries through CREATOR.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverageCode)
        parcel.writeString(coverageName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrygPolicyCoverages> {
        override fun createFromParcel(parcel: Parcel): TrygPolicyCoverages {
            // Reads happen in the order writeToParcel wrote them, code first and then name; !!
            // throws a NullPointerException if either entry is null.
            return TrygPolicyCoverages(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TrygPolicyCoverages?> {
            return arrayOfNulls(size)
        }
    }
}
