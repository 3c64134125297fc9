/*
 * Gives every outgoing request a JSON content type and the UI language, client id and client
 * version headers. A request asks for authorization with a UseAuthToken marker header. That marker
 * is swapped for an Authorization header, which is read from PortalApiCore when the request is
 * sent.
 */
package com.veldevan.portalapiclient

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

// Adds client identification headers and, when requested, the authorization token.
internal class ClientHeadersInterceptor(private val appId: String, private val versionName: String) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
            .header("Content-Type", "application/json")
            .header("X-UI-Language", Utils.getSystemLanguage())
            .header("X-Client", appId)
            .header("X-Client-Version", versionName)
        val request: Request = requestBuilder.build()
        // toBoolean accepts only "true", in any letter case, so a missing marker or any other
        // value sends the request without a token.
        val finalRequest = if (request.header("UseAuthToken")?.toBoolean() == true) {
            request.newBuilder().removeHeader("UseAuthToken")
                .header("Authorization", PortalApiCore.getAuthToken())
                .build()
        } else {
            request
        }
        return chain.proceed(finalRequest)
    }
}
