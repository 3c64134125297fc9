package com.veldevan.portalapiclient

/** Returns date-ordered array of unique (date, labels) pairs present in the tripLabel data stored in mzone.
 * @param mzoneVehicleId Unique ID of the vehicle. Optional; can be null. No filter by mzone vehicle is applied if not supplied.
 **/
internal suspend fun PortalApiCore.getMZoneLabels(
    mzoneVehicleId: String?
) = webservice.getMZoneLabels(mzoneVehicleId)
