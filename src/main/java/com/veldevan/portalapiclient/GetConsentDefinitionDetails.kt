/*
 * Fetches consent definition details by name via safeApiCall; the wrapped list itself may be null.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.ConsentDetailsResult

internal suspend fun PortalApiCore.getConsentDefinitionDetails(
  name: String,
): PortalApiResult<List<ConsentDetailsResult>?> {
  return safeApiCall {
    webservice.getConsentDefinitionDetails(
      name = name,
    )
  }
}
