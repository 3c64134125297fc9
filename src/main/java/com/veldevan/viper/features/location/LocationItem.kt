/*
 * Holds one located item (a car or an asset) with its address, update time and position, and lets
 * it pass between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must keep the same field order. equals and hashCode are written out so that position is compared
 * by content.
 */
package com.veldevan.viper.features.location

import android.os.Parcel
import android.os.Parcelable

data class LocationItem(
    val id: String,
    val itemName: String,
    val type: Type,
    val address: String?,
    val timeAddressUpdated: String,
    var position: DoubleArray
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. Null strings become empty, except
     * address, which stays nullable. An empty type name makes Type.valueOf throw
     * IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        Type.valueOf(parcel.readString() ?: ""),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.createDoubleArray() ?: doubleArrayOf()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(itemName)
        parcel.writeString(type.name)
        parcel.writeString(address)
        parcel.writeString(timeAddressUpdated)
        // The presenter fills this array as longitude then latitude for beacon items.
        parcel.writeDoubleArray(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A data class's generated equality would compare the DoubleArray by reference, so two items
     * with equal coordinates would differ; this compares position element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationItem) return false

        if (id != other.id) return false
        if (itemName != other.itemName) return false
        if (type != other.type) return false
        if (address != other.address) return false
        if (timeAddressUpdated != other.timeAddressUpdated) return false
        if (!position.contentEquals(other.position)) return false

        return true
    }

    /**
     * Matches equals: contentHashCode keeps equal positions hashing alike, and a null address
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + itemName.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + timeAddressUpdated.hashCode()
        result = 31 * result + position.contentHashCode()
        return result
    }

    /**
     * The companion is named CREATOR because Android's Parcelable mechanism looks up a static
     * field with that name.
     */
    companion object CREATOR : Parcelable.Creator<LocationItem> {
        override fun createFromParcel(parcel: Parcel): LocationItem {
            return LocationItem(parcel)
        }

        override fun newArray(size: Int): Array<LocationItem?> {
            return arrayOfNulls(size)
        }
    }

    enum class Type {
        MY_CAR,
        SHARED_CAR,
        ASSET
    }
}
