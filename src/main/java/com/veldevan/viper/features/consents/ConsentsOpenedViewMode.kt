/*
 * Carries a ConsentsViewModel.ViewMode through a Bundle by writing the enum's name as a string and
 * rebuilding it with valueOf.
 */
package com.veldevan.viper.features.consents

import android.os.Parcel
import android.os.Parcelable

data class ConsentsOpenedViewMode(val mode: ConsentsViewModel.ViewMode): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode.name)
    }

    companion object CREATOR : Parcelable.Creator<ConsentsOpenedViewMode> {
        override fun createFromParcel(parcel: Parcel): ConsentsOpenedViewMode {
            // A null string fails at !!, and an unknown name fails in valueOf.
            return ConsentsOpenedViewMode(ConsentsViewModel.ViewMode.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<ConsentsOpenedViewMode?> {
            return arrayOfNulls(size)
        }
    }
}
