/*
 * Fetches analytics scores by passing the builder's build() result and both cache flags,
 * defaulting to false, to the shared webservice.
 */
package com.veldevan.portalapiclient

@Deprecated("Deprecated as it is only supported for old service.", ReplaceWith("collectAllAnalyticScores"))
suspend fun getAnalyticsScore(queryParamsBuilder: QueryParamsBuilder, saveResponseInCache: Boolean = false, useOfflineCache: Boolean = false)
        = PortalApiCore.webservice.getAnalyticsScore(queryParamsBuilder.build(), saveResponseInCache, useOfflineCache)
