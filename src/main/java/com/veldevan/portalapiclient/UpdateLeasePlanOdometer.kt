/*
 * Hands subscriptionId and the OdometerRequestBody unchanged to PortalApiCore.webservice; nothing
 * here checks either value.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.OdometerRequestBody

suspend fun updateLeasePlanOdometer(
    subscriptionId: Int,
    odometerRequestBody: OdometerRequestBody,
) = PortalApiCore.webservice.updateLeasePlanOdometer(subscriptionId, odometerRequestBody)
