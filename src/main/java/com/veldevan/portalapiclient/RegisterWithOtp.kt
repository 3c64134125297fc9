/*
 * Forwards an OTP registration body after prefixing url with "v1/", so "register" becomes
 * "v1/register".
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.otp.OtpRegisterBody

internal suspend fun registerWithOtp(
  url: String, body: OtpRegisterBody
) = PortalApiCore.webservice.registerWithOtp("v1/$url", body)
