/*
 * Calls webservice.getUser, forwarding both cache flags in order: saveResponseInCache, then
 * useOfflineCache.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getSelf(saveResponseInCache: Boolean, useOfflineCache: Boolean) =
    webservice.getUser(saveResponseInCache, useOfflineCache)
