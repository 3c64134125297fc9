/*
 * Passes a username straight to the shared webservice's password-reset call.
 */
package com.veldevan.portalapiclient

suspend fun resetPassword(username: String) = PortalApiCore.webservice.resetPassword(username)
