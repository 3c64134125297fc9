/*
 * Holds a family member record that Gson reads from JSON and that can be written to an Android
 * Parcel and rebuilt from it. writeToParcel and the Parcel constructor must stay in step, because
 * both handle the nine fields in the same order, so adding or moving a field means changing both.
 * Enums are written as their name strings and restored with valueOf.
 */
package com.veldevan.portalapiclient.models.ayalon

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.veldevan.portalapiclient.models.ExpirationStatus
import com.veldevan.portalapiclient.models.InsuredPerson

data class FamilyMember(
    @SerializedName("UserId")
    var userId: Int,
    @SerializedName("UserName")
    var userName: String,
    @SerializedName("Nickname")
    var nickname: String?,
    @SerializedName("FirstName")
    var firstName: String?,
    @SerializedName("SecondName")
    var secondName: String?,
    @SerializedName("YoungDriverUserType")
    var youngDriverUserType: InsuredPerson.YoungDriverUserType?,
    @SerializedName("PolicyVehicleUnitId")
    var policyVehicleUnitId: Long,
    @SerializedName("ExpirationDate")
    var expirationDate: String?,
    @SerializedName("ExpirationStatus")
    var expirationStatus: ExpirationStatus
) : Parcelable {

    /**
     * Reads in writeToParcel order. A null userName or expiration status string throws here, and
     * an unknown enum name makes valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) InsuredPerson.YoungDriverUserType.valueOf(parcel.readString()!!) else null,
        parcel.readLong(),
        parcel.readString(),
        ExpirationStatus.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(userName)
        parcel.writeString(nickname)
        parcel.writeString(firstName)
        parcel.writeString(secondName)
        // A 1 or 0 flag comes before the optional type so the reader knows whether a name string
        // follows; after a 0 no string is written.
        if (youngDriverUserType != null) {
            parcel.writeInt(1)
            parcel.writeString(youngDriverUserType!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(policyVehicleUnitId)
        parcel.writeString(expirationDate)
        parcel.writeString(expirationStatus.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyMember> {
        override fun createFromParcel(parcel: Parcel): FamilyMember {
            return FamilyMember(parcel)
        }

        override fun newArray(size: Int): Array<FamilyMember?> {
            return arrayOfNulls(size)
        }
    }

}
