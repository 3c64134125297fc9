package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.ConsentResult

/**
 * Forwards name unchanged; the returned result itself may be null.
 */
internal suspend fun PortalApiCore.getConsentDefinitions(
  name: String,
): PortalApiResult<ConsentResult?> {
  return safeApiCall {
    webservice.getConsentDefinitions(
      name = name,
    )
  }
}
