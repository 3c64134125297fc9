package com.veldevan.portalapiclient

/**
 * The string map is passed on as the same map reference.
 */
suspend fun getGZoneRounds(params: HashMap<String, String>, saveResponseInCache: Boolean,
                           useOfflineCache: Boolean) = PortalApiCore.webservice.getGZoneRounds(params, saveResponseInCache, useOfflineCache)
