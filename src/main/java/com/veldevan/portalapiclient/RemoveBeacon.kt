/*
 * Passes UUId, majorId and minorId unchanged to PortalApiCore.webservice.removeBeacon.
 */
package com.veldevan.portalapiclient

internal suspend fun removeBeacon(
  UUId: String, majorId: Int, minorId: Int
) = PortalApiCore.webservice.removeBeacon(UUId, majorId, minorId)
