/*
 * Delegates to the webservice for received social connections, forwarding the pendingOnly flag
 * unchanged.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getReceivedSocialConnections(pendingOnly: Boolean) = webservice.getReceivedSocialConnections(pendingOnly)
