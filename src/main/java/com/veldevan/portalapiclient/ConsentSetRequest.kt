/*
 * Suspends on PortalApiCore.webservice.setConsent with a ConsentSetBody and returns that call's
 * result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.ConsentSetBody

suspend fun consentSetRequest(
    body: ConsentSetBody
) = PortalApiCore.webservice.setConsent(body)
