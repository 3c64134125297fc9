/*
 * Passes the URL and bodyParams to webservice.getQuantigoToken, sending no stored quantigoToken.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getQuantigoTokenResponse(url: String, bodyParams: Map<String, String>) =
    webservice.getQuantigoToken(url, bodyParams)
