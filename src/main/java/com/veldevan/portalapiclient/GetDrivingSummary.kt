/*
 * Fetches a driving summary via safeApiCall, sending the built query params and both cache flags;
 * the summary may be null.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.DrivingSummary

internal suspend fun PortalApiCore.getDrivingSummary(
  queryParamsBuilder: QueryParamsBuilder,
  saveResponseInCache: Boolean,
  useOfflineCache: Boolean,
): PortalApiResult<DrivingSummary?> {
  return safeApiCall {
    // build() runs inside the safeApiCall block, not before it.
    val queryParams = queryParamsBuilder.build()
    webservice.getDrivingSummary(
      paramsMap = queryParams,
      saveResponseInCache = saveResponseInCache,
      useOfflineCache = useOfflineCache,
    )
  }
}
