/*
 * Forwards a TrygRequestContactBody to PortalApiCore.webservice.requestContact and returns its
 * result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.TrygRequestContactBody

internal suspend fun requestContact(
  body: TrygRequestContactBody
) = PortalApiCore.webservice.requestContact(body)
