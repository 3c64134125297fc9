/*
 * Suspends while forwarding a consent-revocation body to the shared portal webservice.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.SetConsentBody

suspend fun revokeConsent(body: SetConsentBody) = PortalApiCore.webservice.revokeConsent(body)
