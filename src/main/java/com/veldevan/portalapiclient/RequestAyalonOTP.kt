/*
 * Wraps username and phone in an AyalonOTPRequestBody and sends it through
 * PortalApiCore.webservice.requestAyalonOTP.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.ayalon.AyalonOTPRequestBody

internal suspend fun requestAyalonOTP(
  username: String, phone: String
) = PortalApiCore.webservice.requestAyalonOTP(AyalonOTPRequestBody(username, phone))
