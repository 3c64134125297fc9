package com.veldevan.common.models

/**
 * A beacon of the user's vehicle as SmartDrive sees it; range is the last RSSI read.
 */
data class SDBeacon(
    val subscriptionUnitSerialNumber: String?,
    val minorId: Int,
    val majorId: Int,
    val range: Int
) {
    /** One proximity sample of a beacon, weighed when voting for the trip's beacon. */
    data class BeaconProximity(val value: Float)
}
