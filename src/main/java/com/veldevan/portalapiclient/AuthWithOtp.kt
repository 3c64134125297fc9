/*
 * Sends the OTP body to the given path prefixed with v1/, so "login" is requested as "v1/login".
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.otp.OtpAuthBody

internal suspend fun authWithOtp(url: String, body: OtpAuthBody) =
    PortalApiCore.webservice.authWithOtp("v1/$url", body)
