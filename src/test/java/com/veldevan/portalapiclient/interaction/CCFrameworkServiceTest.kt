/*
 * Checks how CCFrameworkService answers Messenger requests. Each message goes to the bound service
 * with replyTo set to a client Messenger on the main looper. The service's portal calls reach a
 * local HttpServer, which logs path and body and returns [] for GET and {} otherwise. awaitReplies
 * pumps the main looper until enough replies arrive. The tests cover replies per request code with
 * the Java client, codes that get no reply, and requests once PortalApi is initialised.
 */
package com.veldevan.portalapiclient.interaction

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.veldevan.common.models.BufferedTripParameters
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.PortalApiConfig
import com.veldevan.portalapiclient.PortalClientConfiguration
import com.veldevan.portalapiclient.PreferencesHelper
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A client Messenger sends requests to CCFrameworkService's binder, as the SmartDrive side does;
 * the portal calls go to a small HTTP server in the test.
 */
@RunWith(RobolectricTestRunner::class)
class CCFrameworkServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Synchronized because the server's thread adds entries while the test thread reads them.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    private val replies = mutableListOf<Message>()
    /**
     * Message.obtain copies each reply, since the looper recycles the original after this handler
     * returns.
     */
    private val client = Messenger(Handler(Looper.getMainLooper()) { replies += Message.obtain(it); true })
    private lateinit var server: HttpServer
    private lateinit var baseUrl: String
    private lateinit var service: Messenger

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back into baseUrl.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                requests += "${exchange.requestURI.path} ${exchange.requestBody.readBytes().decodeToString()}"
                val body = (if (exchange.requestMethod == "GET") "[]" else "{}").toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        // Nulls the client and preferences singletons, so init builds them against this test's
        // server.
        PortalApiClient::class.java.getDeclaredField("sPortalApiClient").apply { isAccessible = true }.set(null, null)
        PreferencesHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        PortalApiClient.init(app, PortalClientConfiguration.Builder().baseUrl(baseUrl).appId("test").versionName("1").build())
        val intent = Intent(app, CCFrameworkService::class.java)
        // Creates the service through Robolectric and wraps the binder from onBind, so sends reach
        // the service's handler.
        service = Messenger(Robolectric.setupService(CCFrameworkService::class.java).onBind(intent))
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * replyTo tells the service where to answer; obj, arg1 and arg2 carry each request's payload.
     */
    private fun send(what: Int, obj: Any? = null, arg1: Int = 0, arg2: Int = 0) =
        service.send(Message.obtain(null, what, arg1, arg2, obj).apply { replyTo = client })

    /**
     * Pumps the looper up to 300 times, 10 ms apart. It returns quietly on timeout, leaving the
     * assertions to report the shortfall.
     */
    private fun awaitReplies(count: Int) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (replies.size >= count) return
            Thread.sleep(10)
        }
    }

    @Test
    fun eachRequestIsAnsweredUnderItsOwnCode() {
        send(22)
        send(11, "{\"TripId\":\"t1\"}")
        send(13, BufferedTripParameters("t1", "SN-1"))
        send(26, "AA:BB", 5, 2)
        awaitReplies(4)

        // Sorted, since the four requests may be answered in any order.
        assertEquals(listOf(11, 13, 22, 26), replies.map { it.what }.sorted())
        assertTrue(replies.all { it.arg1 == 1 })
        // The 22 reply carries [], the body the server returns only for GET requests.
        assertEquals("[]", replies.first { it.what == 22 }.data.getString(ResponseHelper.MSG_RESPONSE_KEY))
        // The batch request body sent to the server includes a Username field next to the trip
        // fields.
        val batch = requests.single { it.contains("t1") && it.contains("TripId") }
        assertTrue(batch, batch.contains("\"Username\""))
    }

    @Test
    fun requestsWithoutAnswerOrPayloadGetNoReply() {
        send(21)
        send(210)
        send(99)
        send(30, "{\"SubscriptionId\":7,\"Mac\":\"AABB\"}")
        send(22)
        awaitReplies(1)
        // Extra looper runs give any late reply time to arrive before asserting that only one
        // came.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        assertEquals(listOf(22), replies.map { it.what })
        // Only two HTTP requests reach the server for these five messages.
        assertEquals(2, requests.size)
    }

    @Test
    fun withTheCoroutineClientRequestsGoThroughTheHelper() {
        // With PortalApi initialised, codes 27 and 13 are answered and 25 is not.
        PortalApi.init(app, PortalApiConfig(baseUrl, "test", "1"), listOf())
        send(27, "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 1, 2)
        send(13, BufferedTripParameters("t2", "SN-1"))
        send(25)
        awaitReplies(2)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        assertEquals(listOf(13, 27), replies.map { it.what }.sorted())
    }
}
