/*
 * Passes a prepared CreateSocialConnectionRequest unchanged to the webservice to create a social
 * connection.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.social_connection.CreateSocialConnectionRequest

internal suspend fun createSocialConnection(
    createSocialConnectionRequest: CreateSocialConnectionRequest
) = PortalApiCore.webservice.createSocialConnection(createSocialConnectionRequest)
