/*
 * Records tagged text events with the device's last known position, and reads stored events back
 * through SLog. Recording first initializes SLog with the app context if needed. It then waits for
 * LocationUtil's callback before passing anything on. The three readers simply suspend and return
 * SLog's lists.
 */
package com.veldevan.viper.features.smart_log

import com.veldevan.log.SLEvent
import com.veldevan.log.SLog
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.LocationUtil
import org.joda.time.DateTime

object LogUtil {
    /**
     * The default date is taken when t is called, so the stored time is the call time, not the
     * time the location callback fires.
     */
    fun t(group: String, text: String, date: DateTime = DateTime.now()) {
        if ( !SLog.isInitialized() )
            SLog.init(MyApp.context)

        // When the callback yields a null location, the event is not passed to SLog at all.
        LocationUtil.getLastLocation { location ->
            location?.let {
                SLog.t(
                    date,
                    group,
                    text, it.latitude, it.longitude
                )
            }
        }
    }

    suspend fun getByDates(start: DateTime, end: DateTime) : List<SLEvent> {
        return SLog.getByDates(start, end)
    }

    suspend fun getByGroup(group: String) : List<SLEvent> {
        return SLog.getByGroup(group)
    }

    suspend fun getAll() : List<SLEvent> {
        return SLog.getAll()
    }
}
