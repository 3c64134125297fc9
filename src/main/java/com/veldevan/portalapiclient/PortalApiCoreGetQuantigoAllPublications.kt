package com.veldevan.portalapiclient

/**
 * Get latest publications to My Marketplace
 */
internal suspend fun PortalApiCore.getQuantigoAllPublications(url: String) = webservice.getQuantigoAllPublications(quantigoToken, url)
