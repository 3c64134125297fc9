/*
 * Requests offering metadata at the given URL through the shared webservice, passing
 * PortalApiCore's quantigoToken first.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.quantigoToken
import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getQuantigoOfferingMetadata(offeringMetadataUrl: String) =
    webservice.getQuantigoOfferingMetadata(quantigoToken, offeringMetadataUrl)
