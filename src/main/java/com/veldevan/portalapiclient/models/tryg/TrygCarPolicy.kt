/*
 * Holds a policy's conversion state, car and policy data, mapped by Gson from JSON keys and passed
 * between Android components as a Parcelable. writeToParcel and createFromParcel must handle the
 * three fields in the same order.
 */
package com.veldevan.portalapiclient.models.tryg

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@kotlinx.serialization.Serializable
data class TrygCarPolicy(
    @SerializedName("currentConversionState")
    var currentConversionState: String,
    @SerializedName("car")
    var car: TrygCar,
    @SerializedName("policyData")
    var policyData: TrygPolicyData
) : Parcelable {

    fun conversionInProgress() : Boolean {
        // Exact, case-sensitive comparison: any other string, including a differently cased one,
        // counts as not in progress.
        return currentConversionState == "InProgress"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currentConversionState)
        // The nested objects follow the string in this order, and createFromParcel reads them back
        // in the same order, so reordering either side misaligns the parcel.
        car.writeToParcel(dest, 0)
        policyData.writeToParcel(dest, 0)
    }

    class Creator : Parcelable.Creator<TrygCarPolicy> {
        override fun createFromParcel(source: Parcel): TrygCarPolicy {
            // The !! throws if a null string was written.
            return TrygCarPolicy(currentConversionState = source.readString()!!,
            car = TrygCar.CREATOR.createFromParcel(source), policyData = TrygPolicyData.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<TrygCarPolicy?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrygCarPolicy> = Creator()
    }
}
