/*
 * Hands subscriptionId and the UpdateDriverBody unchanged to PortalApiCore.webservice and returns
 * its result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.UpdateDriverBody

suspend fun updateLeaseDriver(
    subscriptionId: Int,
    body: UpdateDriverBody
) = PortalApiCore.webservice.updateLeaseDriver(subscriptionId, body)
