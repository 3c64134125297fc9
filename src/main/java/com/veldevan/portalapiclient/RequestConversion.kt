/*
 * Forwards a TrygRequestConvesionBody to PortalApiCore.webservice.requestConversion and returns
 * whatever that call returns.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.TrygRequestConvesionBody

internal suspend fun requestConversion(
  body: TrygRequestConvesionBody
) = PortalApiCore.webservice.requestConversion(body)
