/*
 * Wraps the username, request id and code in an AyalonAuthBody and posts it through the
 * webservice.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.ayalon.AyalonAuthBody

internal suspend fun authAyalon(username: String, requestId: String, code: String) =
    PortalApiCore.webservice.authAyalon(AyalonAuthBody(username, requestId, code))
