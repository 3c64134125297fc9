/*
 * Fetches user vouchers from the given URL through the shared webservice, passing PortalApiCore's
 * quantigoToken.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.quantigoToken
import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getQuantigoUserVouchers(url: String) =
    webservice.getQuantigoUserVouchers(quantigoToken, url)
