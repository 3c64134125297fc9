/*
 * Buys the publication at the given URL, sending PortalApiCore's stored Quantigo token with it.
 */
package com.veldevan.portalapiclient

internal suspend fun buyQuantigoPublication(
    quantigoBuyUrl: String
) = PortalApiCore.webservice.buyQuantigoPublication(PortalApiCore.quantigoToken, quantigoBuyUrl)
