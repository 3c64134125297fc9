/*
 * Carries a customer and their car policies, mapped from JSON field names and parcelable between
 * Android components.
 */
package com.veldevan.portalapiclient.models.tryg

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TrygCustomerInfoResult(
    @SerializedName("customer")
    var customer: TrygPolicyCustomer,
    @SerializedName("carPolicy")
    var carPolicy: List<TrygCarPolicy>
): Parcelable {

    /**
     * True if any car policy's conversion state equals "NotStarted" exactly; an empty policy list
     * gives false.
     */
    fun canOrderBeacons() = carPolicy.filter { it.currentConversionState == "NotStarted" }.isNotEmpty()
}
