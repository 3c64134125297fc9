/*
 * Sends a GDPR data-change request body through the shared portal webservice.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.gdpr.RequestGDPRDataChangeBody

suspend fun requestGDPRChangeData(body: RequestGDPRDataChangeBody) = PortalApiCore.webservice.requestGDPRChangeData(body)
