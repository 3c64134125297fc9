package com.veldevan.portalapiclient

/**
 * Lists all beacon attributes (email, push, etc) for a given ID
 * @param subscriptionId Subscription ID
 * @param saveResponseInCache Save response to cache?
 * @param useOfflineCache Use offline cache?
 * @return List of Beacons
 */
suspend fun getAccessoryBeacon(subscriptionId: Int, saveResponseInCache: Boolean = false, useOfflineCache: Boolean = false)
        = PortalApiCore.webservice.getAccessoryBeacon(subscriptionId, saveResponseInCache, useOfflineCache)
