/*
 * Forwards beacon identifiers, user id and beacon string unchanged to the webservice.
 */
package com.veldevan.portalapiclient

suspend fun saveBeacon(uuid: String, majorId: Int, minorId: Int, userId: Int, beacon: String) =
    PortalApiCore.webservice.saveBeacon(uuid, majorId, minorId, userId, beacon)
