/*
 * Fetches marketplace stats from the given URL through the shared webservice, passing
 * PortalApiCore's quantigoToken.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.quantigoToken
import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getQuantigoMarketplaceStats(url: String) =
    webservice.getQuantigoMarketplaceStats(quantigoToken, url)
