/*
 * Passes a SetConsentBody to the same setConsent name that consentSetRequest calls with
 * ConsentSetBody.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.SetConsentBody

suspend fun setConsentRequest(
    body: SetConsentBody
) = PortalApiCore.webservice.setConsent(body)
