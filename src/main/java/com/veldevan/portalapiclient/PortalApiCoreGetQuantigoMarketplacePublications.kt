package com.veldevan.portalapiclient

/**
 * Get individual's publications to My Marketplace
 */
internal suspend fun PortalApiCore.getQuantigoMarketplacePublications(marketplacePublicationsUrl: String) = webservice.getQuantigoMarketplacePublications(quantigoToken, marketplacePublicationsUrl)
