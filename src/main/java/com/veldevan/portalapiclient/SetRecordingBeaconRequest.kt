/*
 * Passes subscriptionId, uuId, majorId and minorId to setRecordingBeacon in this order, building
 * no body object.
 */
package com.veldevan.portalapiclient

suspend fun setRecordingBeaconRequest(
    subscriptionId: Int,
    uuId: String,
    majorId: Int,
    minorId: Int
) = PortalApiCore.webservice.setRecordingBeacon(
    subscriptionId,
    uuId,
    majorId,
    minorId
)
