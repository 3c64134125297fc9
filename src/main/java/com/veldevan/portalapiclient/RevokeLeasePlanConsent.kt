/*
 * Overloads revokeConsent by body type, so a ConsentSetBody argument selects this version.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.ConsentSetBody

suspend fun revokeConsent(body: ConsentSetBody) = PortalApiCore.webservice.revokeConsent(body)
