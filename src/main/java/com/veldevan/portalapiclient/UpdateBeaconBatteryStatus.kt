/*
 * Forwards UUId, majorId, minorId, reportedOn and the raw JSON string, in this order, to
 * PortalApiCore.webservice.
 */
package com.veldevan.portalapiclient

suspend fun updateBeaconBatteryStatus(
        UUId: String,
        majorId: Int,
        minorId: Int,
        reportedOn: String,
        jsonBody: String,
) = PortalApiCore.webservice.updateBeaconBatteryStatus(UUId, majorId, minorId, reportedOn, jsonBody)
