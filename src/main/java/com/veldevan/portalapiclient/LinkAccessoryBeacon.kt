/*
 * Forwards a subscription id and accessory beacon to PortalApiCore.webservice.linkAccessoryBeacon
 * and returns its result.
 */
package com.veldevan.portalapiclient

import com.veldevan.common.models.AccessoryBeacon

internal suspend fun linkAccessoryBeacon(
  subscriptionId: Int, beacon: AccessoryBeacon
) = PortalApiCore.webservice.linkAccessoryBeacon(subscriptionId, beacon)
