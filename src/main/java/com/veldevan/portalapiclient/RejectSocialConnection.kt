/*
 * Forwards a social connection id to PortalApiCore.webservice.rejectSocialConnection and returns
 * its result.
 */
package com.veldevan.portalapiclient

internal suspend fun rejectSocialConnection(id: Int) =
  PortalApiCore.webservice.rejectSocialConnection(id)
