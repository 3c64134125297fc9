package com.veldevan.portalapiclient

/**
 * The list itself is non-null, but each group entry in it may be null.
 */
suspend fun PortalApiCore.getGZoneAllPublicPlayerGroups(
): PortalApiResult<List<MultiplayerGroupWithGZonePlayers?>> {
  return safeApiCall {
    webservice.getGZoneAllPublicPlayerGroups(
    )
  }
}
