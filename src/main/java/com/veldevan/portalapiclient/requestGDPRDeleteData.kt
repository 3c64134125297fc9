/*
 * Requests GDPR data deletion from the shared webservice, passing no arguments.
 */
package com.veldevan.portalapiclient

suspend fun requestGDPRDeleteData() = PortalApiCore.webservice.requestGDPRDeleteData()
