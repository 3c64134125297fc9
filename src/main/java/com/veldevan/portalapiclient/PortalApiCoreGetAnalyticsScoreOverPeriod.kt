/*
 * Forwards a score-over-period request to the shared PortalApiCore webservice, passing all seven
 * arguments unchanged and in order, and returns its result.
 */
package com.veldevan.portalapiclient

suspend fun getAnalyticsScoreOverPeriod(
    userId: Int?,
    subscription: Int?,
    index: Int,
    start: String,
    end: String,
    saveResponseInCache: Boolean,
    useOfflineCache: Boolean
) = PortalApiCore.webservice.getAnalyticsScoreOverPeriod(
    userId,
    subscription,
    index,
    start,
    end,
    saveResponseInCache,
    useOfflineCache
)
