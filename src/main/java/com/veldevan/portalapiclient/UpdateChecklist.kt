/*
 * Passes subscriptionId and body through to PortalApiCore.webservice; the return type follows that
 * call's.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.UpdateChecklistBody

suspend fun updateChecklist(
    subscriptionId: Int,
    body: UpdateChecklistBody
) = PortalApiCore.webservice.updateChecklist(subscriptionId, body)
