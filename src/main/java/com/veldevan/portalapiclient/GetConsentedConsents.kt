package com.veldevan.portalapiclient

/**
 * Takes no arguments; the wrapped Consentlist value may be null.
 */
suspend fun PortalApiCore.getConsentedConsents(
): PortalApiResult<Consentlist?> {
  return safeApiCall {
    webservice.getConsentedConsents(
    )
  }
}
