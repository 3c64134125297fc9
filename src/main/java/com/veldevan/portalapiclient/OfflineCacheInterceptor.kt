/*
 * Applies a cache policy to requests marked with a UseOfflineCache header that reads true, and
 * strips the marker before sending. With no network, it asks for the cached copy up to maxStale
 * seconds old. With network, it evicts that URL from the cache, so a fresh response is fetched.
 */
package com.veldevan.portalapiclient

import android.content.Context

import java.io.IOException

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.Response

// Online: drops stale cache entries for the URL. Offline: forces the cached response.
class OfflineCacheInterceptor(
    private val context: Context,
    private val cache: Cache,
    private val maxStale: Long
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (request.header("UseOfflineCache")?.toBoolean() == true) {
            request = request.newBuilder().removeHeader("UseOfflineCache").build()
            if (!RestClientUtils.isNetworkAvailable(context)) {
                request = request.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .build()
            } else {
                val url = request.url.toString()
                // Removing through this iterator evicts that cache entry, and every entry with an
                // exactly equal URL is removed.
                val iterator = cache.urls()
                while (iterator.hasNext()) {
                    if (url == iterator.next()) {
                        iterator.remove()
                    }
                }
            }
        }
        return chain.proceed(request)
    }
}
