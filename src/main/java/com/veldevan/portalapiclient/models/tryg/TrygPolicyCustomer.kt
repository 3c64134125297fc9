/*
 * Holds one customer record from a policy response, mapped from JSON by Gson names or kotlinx
 * serialization and passed between Android components as a Parcelable. writeToParcel writes the
 * eight fields in declaration order, and Creator reads them back in that same order, so the two
 * must change together.
 */
package com.veldevan.portalapiclient.models.tryg

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

@Serializable
data class TrygPolicyCustomer(
    @SerializedName("firstName")
    var firstName: String,
    @SerializedName("policyHolder")
    var policyHolder: Boolean,
    @SerializedName("householdId")
    var householdId: String,
    @SerializedName("trygDriveEligible")
    var trygDriveEligible: Boolean,
    @SerializedName("eCallEligible")
    var eCallEligible: Boolean,
    @SerializedName("birthDate")
    var birthDate:String,
    @SerializedName("gender")
    var gender:String,
    @SerializedName("postalCode")
    var postalCode:String): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        // Booleans go into the parcel as 1 or 0, and reading turns any nonzero int back into true.
        parcel.writeInt(if (policyHolder) 1 else 0)
        parcel.writeString(householdId)
        parcel.writeInt(if (trygDriveEligible) 1 else 0)
        parcel.writeInt(if (eCallEligible) 1 else 0)
        parcel.writeString(birthDate)
        parcel.writeString(gender)
        parcel.writeString(postalCode)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android looks for it when rebuilding
         * instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TrygPolicyCustomer> = Creator()
    }

    class Creator : Parcelable.Creator<TrygPolicyCustomer> {
        override fun createFromParcel(parcel: Parcel): TrygPolicyCustomer {
            // Each read must match the write order, or every later field shifts.
            return TrygPolicyCustomer(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TrygPolicyCustomer?> {
            // The framework fills these null slots afterwards.
            return arrayOfNulls(size)
        }
    }
}
