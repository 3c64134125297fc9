package com.veldevan.portalapiclient

/**
 * Looks up one definition by name; the returned details may be null.
 */
suspend fun PortalApiCore.getConsentDefinitionDetails(
  name: String,
): PortalApiResult<ConsentDefinitionDetails?> {
  return safeApiCall {
    webservice.getConsentDefinitionDetails(
      name = name,
    )
  }
}
