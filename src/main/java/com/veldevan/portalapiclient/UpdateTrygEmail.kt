/*
 * Forwards the TrygUpdateEmail body unchanged to PortalApiCore.webservice and returns its result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.TrygUpdateEmail

suspend fun updateTrygEmail(body: TrygUpdateEmail) = PortalApiCore.webservice.updateTrygEmail(body)
