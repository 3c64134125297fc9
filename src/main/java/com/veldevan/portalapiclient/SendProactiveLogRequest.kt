/*
 * Passes a caller-chosen url and one multipart file part to sendProactiveLog, returning its
 * result.
 */
package com.veldevan.portalapiclient

import okhttp3.MultipartBody

suspend fun sendProactiveLogRequest(
    url: String,
    filePart: MultipartBody.Part
) = PortalApiCore.webservice.sendProactiveLog(url, filePart)
