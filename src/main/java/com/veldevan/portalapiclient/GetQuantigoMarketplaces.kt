/*
 * Fetches marketplaces from the given URL through the shared webservice, sending PortalApiCore's
 * quantigoToken.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.quantigoToken
import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getQuantigoMarketplaces(url: String) =
    webservice.getQuantigoMarketplaces(quantigoToken, url)
