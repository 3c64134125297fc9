/*
 * Forwards a device id and push config body to PortalApiCore.webservice.pushNotificationConfig,
 * whose name differs from this function's.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.post_body.PushConfigBody

internal suspend fun registerPushNotificationToken(
  deviceId: String,
  body: PushConfigBody
) = PortalApiCore.webservice.pushNotificationConfig(deviceId, body)
