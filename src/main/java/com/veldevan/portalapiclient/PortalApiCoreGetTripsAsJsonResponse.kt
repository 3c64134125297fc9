/*
 * Makes the same trips request as getTrips but returns the body untyped as Any, and the caller
 * must give both cache flags.
 */
package com.veldevan.portalapiclient

suspend fun getTripsAsJson(queryParamsBuilder: QueryParamsBuilder, saveResponseInCache: Boolean, useOfflineCache: Boolean): TrygResponseModel<Any> {
    val queryParams = queryParamsBuilder.build()
    return PortalApiCore.webservice.getTripsAsJson(
        paramsMap = queryParams,
        saveResponseInCache = saveResponseInCache,
        useOfflineCache = useOfflineCache
    )
}
