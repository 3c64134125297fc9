package com.veldevan.portalapiclient

/**
 * The list itself is non-null, but each entry in it may be null.
 */
suspend fun PortalApiCore.getDispatchedBeaconsBasedOnSubscription(
  subscriptionId: Int,
): PortalApiResult<List<DispatchedBeacon?>> {
  return safeApiCall {
    webservice.getDispatchedBeaconsBasedOnSubscription(
      subscriptionId = subscriptionId,
    )
  }
}
