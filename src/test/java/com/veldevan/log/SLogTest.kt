/*
 * Checks that SLog stores trace, warning and error events with their group, text and coordinates
 * once initialised. It checks that they can be read back in full, by group or by date range, and
 * then cleared. Without init, nothing is stored or read and clear yields null. Before each test
 * the static database instance is nulled, so no test reuses a database opened by another.
 */
package com.veldevan.log

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SLogTest {
    @Before
    fun forgetDatabase() {
        // Reflection reaches the private static field, and setting it to null means the next init
        // has to open a new database.
        SLDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Polls getAll up to 100 times, 20 ms apart (about 2 s), and returns once count rows exist. On
     * timeout it just returns, and the assertions that follow report the shortfall.
     */
    private fun waitFor(count: Int) = runBlocking {
        repeat(100) { if (SLog.getAll().size >= count) return@runBlocking; Thread.sleep(20) }
    }

    @Test
    fun recordsEventsAndReadsThemBack() = runBlocking {
        SLog.init(ApplicationProvider.getApplicationContext())
        assertTrue(SLog.isInitialized())
        val day = DateTime(2026, 12, 1, 10, 0)
        SLog.t(day, "trip", "started", 45.1, 19.8)
        SLog.w(day.plusDays(2), "beacon", "battery low", 45.2, 19.9)
        SLog.e(day.plusDays(5), "trip", "upload failed", 45.3, 20.0)
        waitFor(3)

        val all = SLog.getAll()
        assertEquals(listOf(SLEvent.Type.TRACE, SLEvent.Type.WARN, SLEvent.Type.ERROR), all.map { it.type })
        assertEquals(45.2, all[1].lat, 0.0)
        assertEquals(19.9, all[1].lon, 0.0)
        assertEquals(listOf("started", "upload failed"), SLog.getByGroup("trip").map { it.text })
        // The range from day+1 to day+3 holds only the warning logged at day+2. The events at day
        // and day+5 fall outside it.
        assertEquals(listOf("battery low"), SLog.getByDates(day.plusDays(1), day.plusDays(3)).map { it.text })

        SLog.clear().await()
        assertTrue(SLog.getAll().isEmpty())
    }

    @Test
    fun withoutInitNothingIsStoredOrRead() = runBlocking {
        assertFalse(SLog.isInitialized())
        SLog.t(DateTime.now(), "trip", "dropped", 0.0, 0.0)
        assertTrue(SLog.getAll().isEmpty())
        assertEquals(null, SLog.clear().await())
    }
}
