/*
 * Accepts a pending social connection by its id through the shared webservice.
 */
package com.veldevan.portalapiclient

internal suspend fun acceptSocialConnection(
    id: Int
) = PortalApiCore.webservice.acceptSocialConnection(id)
