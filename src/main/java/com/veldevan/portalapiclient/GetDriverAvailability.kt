package com.veldevan.portalapiclient

/**
 * userId may be null; it and both cache flags are forwarded unchanged.
 */
suspend fun PortalApiCore.getDriverAvailability(
  userId: Int?,
  saveResponseInCache: Boolean,
  useOfflineCache: Boolean,
): PortalApiResult<DriverAvailability> {
  return safeApiCall {
    webservice.getDriverAvailability(
      userId = userId,
      saveResponseInCache = saveResponseInCache,
      useOfflineCache = useOfflineCache,
    )
  }
}
