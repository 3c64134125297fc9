/*
 * Requests dispatched beacons for a subscription id via safeApiCall; elements may be null, the
 * list itself not.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.DispatchedBeacon

internal suspend fun PortalApiCore.getDispatchedBeaconsBasedOnSubscription(
  subscriptionId: Int,
): PortalApiResult<List<DispatchedBeacon?>> {
  return safeApiCall {
    webservice.getDispatchedBeaconsBasedOnSubscription(
      subscriptionId = subscriptionId,
    )
  }
}
