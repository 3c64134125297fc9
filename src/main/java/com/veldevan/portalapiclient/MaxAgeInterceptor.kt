/*
 * For requests whose SaveResponseInCache header reads true, rewrites the response so it can be
 * cached for maxAge seconds. All other responses pass through untouched.
 */
package com.veldevan.portalapiclient

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

// Marks responses of requests flagged with "SaveResponseInCache" as cacheable for maxAge seconds.
class MaxAgeInterceptor(private val maxAge: Long) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return if (request.header("SaveResponseInCache")?.toBoolean() == true) {
            chain.proceed(request).newBuilder().removeHeader("Pragma")
                .header("Cache-Control", "max-age=$maxAge").build()
        } else {
            chain.proceed(request)
        }
    }
}
