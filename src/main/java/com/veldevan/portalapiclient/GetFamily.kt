package com.veldevan.portalapiclient

/**
 * Neither the outer nor the inner lists are nullable; only the cache flags are passed.
 */
suspend fun PortalApiCore.getFamily(
  saveResponseInCache: Boolean,
  useOfflineCache: Boolean,
): PortalApiResult<List<List<Int>>> {
  return safeApiCall {
    webservice.getFamily(
      saveResponseInCache = saveResponseInCache,
      useOfflineCache = useOfflineCache,
    )
  }
}
