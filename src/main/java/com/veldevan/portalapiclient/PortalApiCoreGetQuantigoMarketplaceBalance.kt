package com.veldevan.portalapiclient

/**
 * Fetches the marketplace balance of the user.
 */
internal suspend fun PortalApiCore.getQuantigoMarketplaceBalance(marketplaceBalanceUrl: String) = webservice.getQuantigoMarketplaceBalance(quantigoToken, marketplaceBalanceUrl)
