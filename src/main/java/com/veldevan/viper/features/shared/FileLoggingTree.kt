package com.veldevan.viper.features.shared

import android.content.Context
import android.util.Log
import com.veldevan.viper.utils.ConfigHelper
import java.io.File
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Timber tree that appends every log line to a file per day (dd-MM-YYYY.txt) in the app's log
 * directory, which is what the "report a problem" mail and the proactive upload send. Each new
 * file starts with the device description.
 */
class FileLoggingTree(private val context: Context, private val deviceDescription: String) : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val directory = getLogDirectory(context) ?: return
        val now = DateTime.now()
        val file = File(directory, now.toString("dd-MM-YYYY") + ".txt")
        try {
            if (!file.exists()) file.writeText(deviceDescription)
            file.appendText("${now.toString("HH:mm:ss.SSS")} ${LEVELS[priority] ?: priority}/$tag: $message\n" +
                    (t?.let { Log.getStackTraceString(it) + "\n" } ?: ""))
        } catch (e: Exception) {
            Log.e("FileLoggingTree", "Could not write log file", e)
        }
    }

    companion object {
        private val LEVELS = mapOf(Log.VERBOSE to "V", Log.DEBUG to "D", Log.INFO to "I", Log.WARN to "W", Log.ERROR to "E", Log.ASSERT to "A")

        fun getLogDirectory(context: Context): File? =
            File(context.cacheDir, "ScopeTechnologyLogs").takeIf { it.isDirectory || it.mkdirs() }

        /**
         * Deletes the log files older than the configured logging interval (logging.intervalInDays).
         */
        fun checkForObsoleteLogFiles(context: Context) {
            val oldest = DateTime.now().minusDays(ConfigHelper.getLoggingIntervalInDays()).withTimeAtStartOfDay()
            getLogDirectory(context)?.listFiles()?.filter { it.lastModified() < oldest.millis }?.forEach { it.delete() }
        }
    }
}
