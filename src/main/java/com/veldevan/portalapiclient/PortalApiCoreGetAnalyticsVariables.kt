/*
 * Builds the query on each call and passes it, with both cache flags, to the shared webservice.
 */
package com.veldevan.portalapiclient

suspend fun getAnalyticsVariables(
    queryParamsBuilder: QueryParamsBuilder,
    saveResponseInCache: Boolean,
    useOfflineCache: Boolean
) = PortalApiCore.webservice.getAnalyticsVariables(
    queryParamsBuilder.build(),
    saveResponseInCache,
    useOfflineCache
)
