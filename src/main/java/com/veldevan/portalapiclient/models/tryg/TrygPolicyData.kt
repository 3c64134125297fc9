/*
 * Holds policy details parsed from the JSON field names in the Gson annotations, and passes them
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel must stay
 * mirror images: each scalar field in declaration order, then a coverage count followed by that
 * many coverage records handled by TrygPolicyCoverages.
 */
package com.veldevan.portalapiclient.models.tryg

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class TrygPolicyData(
    @SerializedName("policyNumber")
    var policyNumber: String,
    @SerializedName("trygDrive")
    var trygDrive: Boolean,
    @SerializedName("deductible")
    var deductible: String,
    @SerializedName("mileage")
    var mileage: String,
    @SerializedName("nextRenewalDate")
    var nextRenewalDate: String,
    @SerializedName("beaconStatus")
    var beaconStatus: String,
    @SerializedName("beaconNumber")
    var beaconNumber: String,
    @SerializedName("coverages")
    var coverages : List<TrygPolicyCoverages>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(policyNumber)
        // Stored as 1 or 0, and the reader maps any nonzero int back to true.
        parcel.writeInt(if (trygDrive) 1 else 0)
        parcel.writeString(deductible)
        parcel.writeString(mileage)
        parcel.writeString(nextRenewalDate)
        parcel.writeString(beaconStatus)
        parcel.writeString(beaconNumber)
        // The count comes before the records so the reader knows how many to read. Two coverages
        // write 2 and then two records, and an empty list writes only 0.
        val size: Int = coverages.size
        parcel.writeInt(size)
        for (i in 0 until size) {
            coverages[i].writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrygPolicyData> = Creator()
    }

    class Creator : Parcelable.Creator<TrygPolicyData> {
        override fun createFromParcel(parcel: Parcel): TrygPolicyData {
            // Each !! throws if a null string comes back. The writer never produces one, since all
            // its string fields are non-null.
            return TrygPolicyData(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<TrygPolicyCoverages>().apply {
                    val size: Int = parcel.readInt()
                    (0 until size).forEach { _ ->
                        add(TrygPolicyCoverages.CREATOR.createFromParcel(parcel))
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<TrygPolicyData?> {
            return arrayOfNulls(size)
        }
    }
}
