/*
 * Calls build() on the builder on each call and passes the result, with both cache flags, to the
 * webservice.
 */
package com.veldevan.portalapiclient

suspend fun getAnalyticsTripExpressions(
    queryParamsBuilder: QueryParamsBuilder,
    saveResponseInCache: Boolean,
    useOfflineCache: Boolean
) = PortalApiCore.webservice.getAnalyticsTripExpressions(
    queryParamsBuilder.build(),
    saveResponseInCache,
    useOfflineCache
)
