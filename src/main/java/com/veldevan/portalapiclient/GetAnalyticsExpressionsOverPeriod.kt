/*
 * Forwards a period query unchanged to the shared webservice, with user and subscription
 * defaulting to null and both cache flags to false.
 */
package com.veldevan.portalapiclient

suspend fun getAnalyticsExpressionsOverPeriod(userId: Int? = null, subscription: Int? = null, period: Int, start: String, end: String, saveResponseInCache: Boolean = false, useOfflineCache: Boolean = false)
        = PortalApiCore.webservice.getAnalyticsExpressionsOverPeriod(userId, subscription, period, start, end, saveResponseInCache, useOfflineCache)
