package com.veldevan.portalapiclient

/**
 * Get a list of the connection between the portal and the social media accounts
 * @return List<SocialConnection>
 */
suspend fun getActiveSocialConnections() = PortalApiCore.webservice.getActiveSocialConnections()
