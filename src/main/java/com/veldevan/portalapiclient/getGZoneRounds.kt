package com.veldevan.portalapiclient

/**
 * The star-projected map accepts any key and value types, and this wrapper passes the same map
 * reference on.
 */
suspend fun getGZoneRounds(params: HashMap<*, *>, saveResponseInCache: Boolean,
                           useOfflineCache: Boolean) = PortalApiCore.webservice.getGZoneRounds(params, saveResponseInCache, useOfflineCache)
