package com.veldevan.portalapiclient

/**
 * Lists all installed beacons for a given subscription
 * @param subscriptionId Subscription ID
 * @return List of Beacons
 */
suspend fun getAllInstalledBeacons(subscriptionId: Int) = PortalApiCore.webservice.getAllInstalledBeacons(subscriptionId)
