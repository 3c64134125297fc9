/*
 * Fetches all public GZone player groups via safeApiCall; list elements may be null.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.gzone.GZonePlayerGroup

internal suspend fun PortalApiCore.getGZoneAllPublicPlayerGroups(
): PortalApiResult<List<GZonePlayerGroup?>> {
  return safeApiCall {
    webservice.getGZoneAllPublicPlayerGroups(
    )
  }
}
