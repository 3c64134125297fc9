/*
 * Forwards a prebuilt OkHttp request body to the webservice authenticate call.
 */
package com.veldevan.portalapiclient

import okhttp3.RequestBody

suspend fun retrieveUserToken(body: RequestBody) = PortalApiCore.webservice.authenticate(body)
