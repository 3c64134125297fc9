package com.veldevan.portalapiclient

import kotlin.jvm.internal.Ref

/** Gets the list of trips stored in tripquality
 * @param startDate Filters trips to that started on or after this date. Optional; should be UTC. No filter by date if null.
 * @param endDate Filters trips to that ended on or before this date. Optional; should be UTC. No filter by date if null.
 * @param mzoneVehicleId Unique ID of the vehicle. Optional; can be null. No filter by mzone vehicle id if not supplied.
 * @param filter An OData $filter query to restrict the entries returned, e.g. "startDateTime ge 2022-01-15T13:00:00Z" (note that this property must be UTC).
 * @param select An OData $select query for limiting the properties returned in each entity, e.g. "startDateTime".
 * @param expand An OData $expand query to specify additional entities to be returned inline with the result collection, e.g. "label,tripStats/speed,tripStats/epoch,event".
 * @param count Whether to include the total number of results.
 * @param top The maximum number of results to return, e.g. for paging.
 * @param skip The number of results to skip, e.g. for paging.
 * @param orderBy An OData $orderby query to order the results returned, e.g. "tripstats/speed desc,tripStats/epoch desc", to order by speed otherwise epoch.
 **/
internal suspend fun PortalApiCore.getMZoneTrips(
    startDate: String?,
    endDate: String?,
    mzoneVehicleId: String?,
    filter: String?,
    select: Ref.ObjectRef<String>,
    expand: Ref.ObjectRef<String>,
    count: Boolean,
    top: Int?,
    skip: Int?,
    orderBy: String?,
) = webservice.getMZoneTrips(
    startDate, endDate, mzoneVehicleId,
    filter, select.element, expand.element,
    count, top, skip, orderBy)
