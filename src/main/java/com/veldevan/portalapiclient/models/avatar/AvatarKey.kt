/*
 * Pairs a user id with an optional avatar key, which Gson reads from the JSON keys Id and
 * AvatarKey, and lets the pair travel through an Android Parcel.
 */
package com.veldevan.portalapiclient.models.avatar

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AvatarKey(
    @SerializedName("Id")
    val userId: Int,
    @SerializedName("AvatarKey")
    val avatarKey: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * Writes the int and then the nullable string, the same order the Parcel constructor reads
     * them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(avatarKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvatarKey> {
        override fun createFromParcel(parcel: Parcel): AvatarKey {
            return AvatarKey(parcel)
        }

        override fun newArray(size: Int): Array<AvatarKey?> {
            return arrayOfNulls(size)
        }
    }

}
