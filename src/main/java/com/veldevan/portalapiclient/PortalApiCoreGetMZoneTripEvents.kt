package com.veldevan.portalapiclient

import kotlin.jvm.internal.Ref

/** Processes and returns all trip event data matching the search query stored in tripquality.
 * @param tripQuery A json formatted portion of a MongoDB find query to filter the trips to return event data for.
 * @param mzoneVehicleId Unique ID of the vehicle. Optional; can be null. No filter by mzone vehicle is applied if not supplied.
 * @param select An OData $select query for limiting the properties returned in each entity, e.g. "featureCollection".
 **/
internal suspend fun PortalApiCore.getMZoneTripEvents(
    tripQuery: String,
    mzoneVehicleId: String?,
    select: Ref.ObjectRef<String>,
) = webservice.getMZoneTripEvents(
    tripQuery, mzoneVehicleId, select.element)
