package com.veldevan.common.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A beacon that can be linked to a subscription (vehicle) as an accessory. The portal sends the
 * MAC without colons; AccessoryBeaconTypeAdapter converts. licensePlate is only kept in the app.
 */
data class AccessoryBeacon(
    @Expose @SerializedName("Mac") var mac: String? = null,
    @Expose @SerializedName("SubscriptionId") var subscriptionId: Int = 0,
    @Expose @SerializedName("UUId") var uuid: String? = null,
    @Expose @SerializedName("MajorId") var majorId: Int = 0,
    @Expose @SerializedName("MinorId") var minorId: Int = 0,
    @Expose @SerializedName("SubscriptionUnitSerialNumber") var subscriptionUnitSerialNumber: String? = null,
    @Transient var licensePlate: String? = null
)
