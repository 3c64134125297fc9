/*
 * Holds the data sent to complete an authentication step, mapped to JSON keys through Gson and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle fields in the same order: the invitation string, the vehicle index, the driver
 * index, then each nullable nested object as a 1 or 0 presence flag followed by its own fields.
 */
package com.veldevan.portalapiclient.models.macif

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.veldevan.portalapiclient.models.Contacts

data class CompleteAuthenticationData(
    @SerializedName("InvitationForProcessing")
    var invitationForProcessing: String? = null,
    @SerializedName("SelectedVehicleIndex")
    var selectedVehicleIndex: Int = -1,
    @SerializedName("SelectedDriverIndex")
    var selectedDriverIndex: Int = -1,
    @SerializedName("DeliveryDetails")
    var deliveryDetails: DeliveryDetails? = null,
    @SerializedName("Contacts")
    var contacts: Contacts? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(invitationForProcessing)
        parcel.writeInt(selectedVehicleIndex)
        parcel.writeInt(selectedDriverIndex)
        // A 1 comes before the nested object's fields and a lone 0 marks null, so createFromParcel
        // reads the flag before it decides to build a DeliveryDetails.
        deliveryDetails?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        contacts?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CompleteAuthenticationData> {
        override fun createFromParcel(parcel: Parcel): CompleteAuthenticationData {
            return CompleteAuthenticationData(
                invitationForProcessing = parcel.readString(),
                selectedVehicleIndex = parcel.readInt(),
                selectedDriverIndex = parcel.readInt(),
                deliveryDetails = if (parcel.readInt() != 0) DeliveryDetails.CREATOR.createFromParcel(parcel) else null,
                contacts = if (parcel.readInt() != 0) Contacts.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<CompleteAuthenticationData?> {
            return arrayOfNulls(size)
        }
    }
}
