package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.ayalon.FamilyMember

/**
 * The list is not nullable; only the cache flags are passed.
 */
internal suspend fun PortalApiCore.getFamily(
  saveResponseInCache: Boolean,
  useOfflineCache: Boolean,
): PortalApiResult<List<FamilyMember>> {
  return safeApiCall {
    webservice.getFamily(
      saveResponseInCache = saveResponseInCache,
      useOfflineCache = useOfflineCache,
    )
  }
}
