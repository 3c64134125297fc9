/*
 * Sends only the policyNumber string to terminatePolicy on PortalApiCore.webservice, returning its
 * result.
 */
package com.veldevan.portalapiclient

suspend fun terminatePolicyRequest(
    policyNumber: String
) = PortalApiCore.webservice.terminatePolicy(policyNumber)
