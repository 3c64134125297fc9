package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.ConsentsResponse

/**
 * Yields a nullable list, unlike getConsentDefinitions, which yields a single result.
 */
internal suspend fun PortalApiCore.getConsents(
): PortalApiResult<List<ConsentsResponse>?> {
  return safeApiCall {
    webservice.getConsents(
    )
  }
}
