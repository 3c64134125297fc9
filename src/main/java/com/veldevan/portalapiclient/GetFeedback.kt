package com.veldevan.portalapiclient

suspend fun PortalApiCore.getFeedback(
  queryParamsBuilder: QueryParamsBuilder,
  saveResponseInCache: Boolean,
  useOfflineCache: Boolean,
): PortalApiResult<Feedback?> {
  return safeApiCall {
    // Built inside safeApiCall so that build() falls under the same wrapper as the request.
    val queryParams = queryParamsBuilder.build()
    webservice.getFeedback(
      queryParams = queryParams,
      saveResponseInCache = saveResponseInCache,
      useOfflineCache = useOfflineCache,
    )
  }
}
