/*
 * Forwards a TrygRegistrationBody to PortalApiCore.webservice.registerTryg and returns its result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.TrygRegistrationBody

internal suspend fun registerTryg(body: TrygRegistrationBody) =
  PortalApiCore.webservice.registerTryg(body)
