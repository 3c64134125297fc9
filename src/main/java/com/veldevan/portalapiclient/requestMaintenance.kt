/*
 * Passes a subscription id and maintenance request body unchanged to the shared portal webservice.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.RequestMaintenanceBody

suspend fun requestMaintenance(subscriptionId: Int, body: RequestMaintenanceBody) =
    PortalApiCore.webservice.requestMaintenance(subscriptionId, body)
