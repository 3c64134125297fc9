/*
 * Hands the notification id unchanged to the same-named PortalApiCore.webservice call and returns
 * its result.
 */
package com.veldevan.portalapiclient

suspend fun getGZoneNotification(notificationId: Int) = PortalApiCore.webservice.getGZoneNotification(notificationId)
