package com.veldevan.portalapiclient

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.test.core.app.ApplicationProvider
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.standin.PortalStandIn
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * Both portal clients set up as MyApp does, against the portal stand-in on this machine.
 * On a device Retrofit answers callbacks on the main thread; under the JVM it answers them on
 * OkHttp's threads, which therefore count as the main thread for LiveData here.
 */
abstract class PortalStandInTestBase {

    protected val app = ApplicationProvider.getApplicationContext<Application>()
    protected lateinit var standIn: PortalStandIn

    @Before
    fun startPortal() {
        standIn = PortalStandIn.start(0)
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = Thread(runnable).start()
            override fun postToMainThread(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
            override fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread() ||
                Thread.currentThread().name.startsWith("OkHttp")
        })
        // A fresh app per test: the singletons from an earlier test hold its preferences and database.
        PortalApiClient::class.java.getDeclaredField("sPortalApiClient").apply { isAccessible = true }.set(null, null)
        PreferencesHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        PortalApiClient.init(app, PortalClientConfiguration.Builder().baseUrl(standIn.baseUrl()).appId("LifeDriveBLE").versionName("1.6.22").build())
        PortalApi.init(app, PortalApiConfig(standIn.baseUrl(), "LifeDriveBLE", "1.6.22"), listOf(1, 7), object : PortalApi.Listener {
            override fun onResult(user: InsuredPerson?, url: String, responseCode: Int, response: ServiceResponse<*>) {}
        })
    }

    @After
    fun stopPortal() {
        ArchTaskExecutor.getInstance().setDelegate(null)
        standIn.stop()
    }

    /** Runs a PortalApiClient call and waits for its callback, letting the main looper run meanwhile. */
    protected fun <T> answer(call: (ServiceCallback<T>) -> Unit): T {
        val done = CountDownLatch(1)
        var result: T? = null
        call(ServiceCallback { result = it; done.countDown() })
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.await(10, TimeUnit.MILLISECONDS)) return result!!
        }
        fail("no answer from the portal client")
        throw AssertionError()
    }

    /** Runs a PortalApi (coroutine) call off the main thread, as a view model scope would, and waits for it. */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    protected fun <T> await(call: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { call() }
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (job.isCompleted) return job.getCompleted()
            Thread.sleep(10)
        }
        fail("no answer from PortalApi")
        throw AssertionError()
    }

    /** Waits until the vehicle cache (written in the background) holds a list. */
    protected fun cachedVehicles(): List<InsuredVehicle> {
        repeat(200) {
            val list = PortalApiClient.getInstance().insuredVehiclesList
            if (!list.isNullOrEmpty()) return list
            Thread.sleep(10)
        }
        return PortalApiClient.getInstance().insuredVehiclesList
    }

    companion object {
        const val USER = "anna.berg"
        const val PASSWORD = "Drive-2026!"
    }
}
