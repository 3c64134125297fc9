package com.veldevan.portalapiclient

/**
 * The "active" notifications means all current and future notifications.
 * @param params Hashmap containing query parameters
 * @return GetActiveNotificationsResponse
 */
suspend fun getActiveNotifications(params: HashMap<String, String>) = PortalApiCore.webservice.getActiveNotifications(params)
