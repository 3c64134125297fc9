package com.veldevan.portalapiclient

import kotlin.jvm.internal.Ref

/** Gets the list of all MZone event types with id, label, count and ids.
 * @param mzoneVehicleId Unique ID of the vehicle. Optional; can be null. No filter by mzone vehicle id if not supplied.
 * @param filter An OData $filter query to restrict the entries returned, e.g. "startDateTime ge 2022-01-15T13:00:00Z" (note that this property must be UTC).
 * @param select An OData $select query for limiting the properties returned in each entity, e.g. "featureCollection".
 **/
internal suspend fun PortalApiCore.getMZoneEventTypes(
    mzoneVehicleId: String?,
    filter: Ref.ObjectRef<String>,
    select: Ref.ObjectRef<String>)
        = webservice.getMZoneEventTypes(
    mzoneVehicleId, filter.element, select.element)
