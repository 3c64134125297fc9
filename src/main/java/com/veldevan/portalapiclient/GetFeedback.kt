/*
 * Fetches driving feedback as a nullable ResultList via safeApiCall, building the query params and
 * forwarding both cache flags.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.DrivingFeedback
import com.veldevan.portalapiclient.models.ResultList

internal suspend fun PortalApiCore.getFeedback(
  queryParamsBuilder: QueryParamsBuilder,
  saveResponseInCache: Boolean,
  useOfflineCache: Boolean,
): PortalApiResult<ResultList<DrivingFeedback>?> {
  return safeApiCall {
    // build() runs inside the safeApiCall block, once per call.
    val queryParams = queryParamsBuilder.build()
    webservice.getFeedback(
      paramsMap = queryParams,
      saveResponseInCache = saveResponseInCache,
      useOfflineCache = useOfflineCache,
    )
  }
}
