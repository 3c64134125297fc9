package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.ConsentsResponse

/**
 * Takes no arguments; the wrapped list may be null.
 */
internal suspend fun PortalApiCore.getConsentedConsents(
): PortalApiResult<List<ConsentsResponse>?> {
  return safeApiCall {
    webservice.getConsentedConsents(
    )
  }
}
