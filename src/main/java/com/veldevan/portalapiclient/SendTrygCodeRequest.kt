/*
 * Forwards a TrygSendCodeBody to sendTrygCode on PortalApiCore.webservice and returns its result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.TrygSendCodeBody

suspend fun sendTrygCodeRequest(
    body: TrygSendCodeBody
) = PortalApiCore.webservice.sendTrygCode(body)
