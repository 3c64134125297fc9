/*
 * Fetches details for one policy vehicle of one user, passing both ids to the shared webservice as
 * named arguments.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.post_body.VehicleDetails

suspend fun getVehicleDetails(userId: Int, policyVehicleId: Int) : TrygResponseModel<VehicleDetails> {
    return PortalApiCore.webservice.getVehicleDetails(userId = userId, policyVehicleId = policyVehicleId)
}
