package com.veldevan.portalapiclient

/**
 * Callers that omit the flags get caching on and the offline cache off.
 */
suspend fun getTrips(
    queryParamsBuilder: QueryParamsBuilder,
    saveResponseInCache: Boolean = true,
    useOfflineCache: Boolean = false
): TrygResponseModel<List<TripDataContainer>> {
    // The builder is read once per call, so later changes to it only affect later requests.
    val queryParams = queryParamsBuilder.build()
    return PortalApiCore.webservice.getTrips(
        queryParams = queryParams,
        saveResponseInCache = saveResponseInCache,
        useOfflineCache = useOfflineCache
    )
}
