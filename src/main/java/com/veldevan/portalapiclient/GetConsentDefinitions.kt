package com.veldevan.portalapiclient

/**
 * Forwards name unchanged; the returned list itself may be null.
 */
suspend fun PortalApiCore.getConsentDefinitions(
  name: String,
): PortalApiResult<List<ConsentDefinition>?> {
  return safeApiCall {
    webservice.getConsentDefinitions(
      name = name,
    )
  }
}
