/*
 * Fetches analytics feedback by passing the builder's build() result and both cache flags, which
 * default to false, straight to the shared webservice.
 */
package com.veldevan.portalapiclient

@Deprecated("Deprecated as it is only supported for old service.", ReplaceWith("collectAllAnalyticFeedbacks"))
suspend fun getAnalyticsFeedback(queryParamsBuilder: QueryParamsBuilder, saveResponseInCache: Boolean = false, useOfflineCache: Boolean = false)
        = PortalApiCore.webservice.getAnalyticsFeedback(queryParamsBuilder.build(), saveResponseInCache, useOfflineCache)
