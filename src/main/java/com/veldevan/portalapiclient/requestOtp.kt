/*
 * Prefixes the path with v1/, so url "sms" becomes "v1/sms", then sends the OTP body.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.otp.OtpRequestBody

suspend fun requestOtp(url: String, body: OtpRequestBody) = PortalApiCore.webservice.requestOtp("v1/$url", body)
