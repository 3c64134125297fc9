/*
 * Builds query parameters from the caller's builder and fetches a typed list of trips through the
 * shared webservice.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.EntityList
import com.veldevan.portalapiclient.models.Trip

/**
 * By default the response is stored in the cache, and the offline cache is not used.
 */
suspend fun getTrips(
    queryParamsBuilder: QueryParamsBuilder,
    saveResponseInCache: Boolean = true,
    useOfflineCache: Boolean = false
): TrygResponseModel<EntityList<Trip>> {
    val queryParams = queryParamsBuilder.build()
    return PortalApiCore.webservice.getTrips(
        paramsMap = queryParams,
        saveResponseInCache = saveResponseInCache,
        useOfflineCache = useOfflineCache
    )
}
