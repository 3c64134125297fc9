package com.veldevan.portalapiclient

/**
 * Yields a single nullable ConsentDefinition, unlike getConsentDefinitions, which yields a list.
 */
suspend fun PortalApiCore.getConsents(
): PortalApiResult<ConsentDefinition?> {
  return safeApiCall {
    webservice.getConsents(
    )
  }
}
