/*
 * Fetches analytics expressions by turning the QueryParamsBuilder into query parameters with
 * build() and passing them, with both cache flags (default false), to the shared webservice.
 */
package com.veldevan.portalapiclient

@Deprecated("Deprecated as it is only supported for old service.", ReplaceWith("collectAllAnalyticExpressionsOverPeriod"))
suspend fun getAnalyticsExpressions(queryParamsBuilder: QueryParamsBuilder, saveResponseInCache: Boolean = false, useOfflineCache: Boolean = false)
        = PortalApiCore.webservice.getAnalyticsExpressions(queryParamsBuilder.build(), saveResponseInCache, useOfflineCache)
