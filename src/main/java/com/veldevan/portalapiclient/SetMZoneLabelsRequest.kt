/*
 * Wraps only labelIds in an MZoneSetLabelsBody; tripId and mzoneVehicleId reach setMZoneLabels as
 * separate arguments, in that order.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.odata.MZoneSetLabelsBody

suspend fun setMZoneLabelsRequest(
    tripId: Int,
    mzoneVehicleId: String,
    labelIds: List<Int>
) = PortalApiCore.webservice.setMZoneLabels(
    tripId,
    mzoneVehicleId,
    MZoneSetLabelsBody(labelIds)
)
