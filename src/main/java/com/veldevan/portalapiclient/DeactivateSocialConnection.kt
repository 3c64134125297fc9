package com.veldevan.portalapiclient

/**
 * Deactivate a connection between the Portal and a social media account
 * @param id ID of the social media connection
 * @return SocialConnectionResponse
 */
suspend fun deactivateSocialConnection(id: Int) = PortalApiCore.webservice.deactivateSocialConnection(id)
