/*
 * Model for a picker row that can travel in a Parcel. writeToParcel stores the title, selected as
 * 1 or 0, and span by its enum name, and the Parcel constructor reads them back in that order.
 */
package com.veldevan.viper.features.parallax_picker

import android.os.Parcel
import android.os.Parcelable
import com.veldevan.portalapiclient.models.DateRangeSpan

data class ParallaxPickerItemView(
    val title: String,
    var selected: Boolean,
    var span: DateRangeSpan
) : Parcelable {
    /**
     * The read order must mirror writeToParcel. enumValueOf throws if the stored name is not a
     * DateRangeSpan constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        enumValueOf(parcel.readString()!!)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(span.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParallaxPickerItemView> {
        override fun createFromParcel(parcel: Parcel): ParallaxPickerItemView {
            return ParallaxPickerItemView(parcel)
        }

        override fun newArray(size: Int): Array<ParallaxPickerItemView?> {
            return arrayOfNulls(size)
        }
    }
}
