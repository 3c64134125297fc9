package com.veldevan.portalapiclient

/**
 * Get individual's publications to My Marketplace
 */
suspend fun PortalApiCore.getQuantigoMarketplacePublications(marketplacePublicationsUrl: String?) = webservice.getQuantigoMarketplacePublications(quantigoToken, marketplacePublicationsUrl)
