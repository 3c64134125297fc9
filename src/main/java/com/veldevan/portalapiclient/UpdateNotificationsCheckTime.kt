/*
 * Passes the string map as given to PortalApiCore.webservice; no keys are checked here.
 */
package com.veldevan.portalapiclient

import java.util.HashMap

suspend fun updateNotificationsCheckTime(params: HashMap<String, String>) = PortalApiCore.webservice.updateNotificationsCheckTime(params)
