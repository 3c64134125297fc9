package com.veldevan.portalapiclient.models

import com.google.gson.annotations.SerializedName

/**
 * Class describing a RecordingBeacon.
 */
data class RecordingBeacon (
    @SerializedName("SubscriptionId") val subscriptionId: Int,
    @SerializedName("UUId") val uuid: String,
    @SerializedName("MajorId") val majorId: Int,
    @SerializedName("MinorId") val minorId: Int,
    @SerializedName("BeaconName") val beaconName: String?,
    @SerializedName("Start") val start: String?,
    @SerializedName("End") val end: String?,
    @SerializedName("SubscriptionUnitSerialNumber") val subscriptionUnitSerialNumber: String?
)
