/*
 * Fetches driver availability via safeApiCall, forwarding userId and both cache flags unchanged.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.DriverAvailability

internal suspend fun PortalApiCore.getDriverAvailability(
  userId: Int?,
  saveResponseInCache: Boolean,
  useOfflineCache: Boolean,
): PortalApiResult<DriverAvailability> {
  return safeApiCall {
    // A null userId is passed on unchecked; the payload type is non-nullable.
    webservice.getDriverAvailability(
      userId = userId,
      saveResponseInCache = saveResponseInCache,
      useOfflineCache = useOfflineCache,
    )
  }
}
