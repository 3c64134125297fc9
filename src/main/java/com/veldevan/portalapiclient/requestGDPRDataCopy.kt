/*
 * Sends a GDPR data-copy request body through the shared portal webservice.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.gdpr.RequestGDPRDataCopyBody

suspend fun requestGDPRDataCopy(body: RequestGDPRDataCopyBody) = PortalApiCore.webservice.requestGDPRDataCopy(body)
