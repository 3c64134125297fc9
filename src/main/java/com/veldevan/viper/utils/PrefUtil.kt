/*
 * Wraps the app's default SharedPreferences in typed getters and setters, and builds feature-level
 * settings on top of them. Boolean and String writes use commit, which writes to disk before
 * returning, while Int, Long and Float writes use apply, which updates memory at once and writes
 * to disk later. Timed settings such as the cached odometer and the battery-optimization dialog
 * keep a millisecond timestamp in a second key next to their value. Collections are stored as JSON
 * strings through Gson. Most keys are private constants at the end of the object, while firmware
 * and per-notification keys are built inline.
 */
package com.veldevan.viper.utils

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldevan.viper.app.MyApp
import java.util.HashSet
import java.util.LinkedHashMap

object PrefUtil {
    const val PREF_SOCIAL_CONNECTION_REQUEST_PUSH_NOTIFICATION =
        "PREF_SOCIAL_CONNECTION_REQUEST_PUSH_NOTIFICATION"

    const val PREF_START_END_TRIP_SEPARATE_PUSH_NOTIFICATION =
        "PREF_START_END_TRIP_SEPARATE_PUSH_NOTIFICATION"

    private const val PREF_TARGET_SERVER_URL = "com.veldevan.viper.PREF_TARGET_SERVER_URL"

    /**
     * Falls back to the built-in URL while no value is stored; passing null to the setter removes
     * the key, which brings the default back. Each server the app calls passes its written URL as
     * the default, so one stored target server points them all at the same host.
     */
    fun getServerURL(default: String = "https://server.example/"): String? =
        getString(PREF_TARGET_SERVER_URL, default)

    fun setServerURL(value: String?) = setString(PREF_TARGET_SERVER_URL, value)

    /**
     * The preferences are looked up on every call, so no accessor here may run before
     * MyApp.instance is available.
     */
    private fun getPrefs(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(MyApp.instance.applicationContext)

    fun setBoolean(key: String, value: Boolean) {
        // commit blocks until the write finishes, and its success flag is discarded.
        getPrefs().edit().putBoolean(key, value).commit()
    }
    fun getBoolean(key: String, defValue: Boolean) =
        getPrefs().getBoolean(key, defValue)


    /**
     * Passing null removes the key, so the next getString returns the caller's default.
     */
    fun setString(key: String, value: String?) {
        getPrefs().edit().putString(key, value).commit()
    }
    fun getString(key: String, defaultValue: String? = null): String? =
        getPrefs().getString(key, defaultValue)


    fun getInt(key: String, defaultValue: Int): Int =
        getPrefs().getInt(key, defaultValue)

    /**
     * apply updates the in-memory copy first, so a read right after this call already sees the new
     * value even before it reaches disk.
     */
    fun setInt(key: String, value: Int) =
        getPrefs().edit().putInt(key, value).apply()


    fun getLong(key: String, defaultValue: Long): Long =
        getPrefs().getLong(key, defaultValue)

    fun setLong(key: String, value: Long) = getPrefs().edit().putLong(key, value).apply()


    fun getFloat(key: String, defaultValue: Float): Float =
        getPrefs().getFloat(key, defaultValue)

    fun setFloat(key: String, value: Float) = getPrefs().edit().putFloat(key, value).apply()

    fun getShowFuelWelcome() = getBoolean(PREF_SHOW_FUEL_WELCOME, true)
    fun setShowFuelWelcome(value: Boolean) {
        setBoolean(PREF_SHOW_FUEL_WELCOME, value)
    }
    
    fun getShowReceiptOcrTip() = getBoolean(PREF_SHOW_RECEIPT_OCR_TIP, true)
    fun setShowReceiptOcrTip(value: Boolean) {
        setBoolean(PREF_SHOW_RECEIPT_OCR_TIP, value)
    }

    // The cached odometer value is only valid for five minutes after it was stored
    fun getCachedOdometerValue(): Int? {
        // -1 marks "no cached value", so a negative odometer passed to the setter also reads back
        // as null.
        val value = getInt(PREF_CACHED_ODOMETER_VALUE, -1)
        // The window is 5 * 60 * 1000 = 300,000 ms. For a value stored at time t, a read at t +
        // 299,999 returns it and a read at t + 300,000 returns null.
        if (value >= 0 && System.currentTimeMillis() - getCachedOdometerTime() < 5 * 60 * 1000) {
            return value
        }
        return null
    }

    fun setCachedOdometerValue(value: Int?) {
        if (value != null) {
            setInt(PREF_CACHED_ODOMETER_VALUE, value)
            setCachedOdometerTime(System.currentTimeMillis())
        } else {
            // Clearing writes -1 to both keys instead of removing them, which the getter treats
            // the same as never set.
            setInt(PREF_CACHED_ODOMETER_VALUE, -1)
            setCachedOdometerTime(-1)
        }
    }

    private fun getCachedOdometerTime() = getLong(PREF_CACHED_ODOMETER_TIME, -1)

    private fun setCachedOdometerTime(value: Long) {
        setLong(PREF_CACHED_ODOMETER_TIME, value)
    }

    // After a week the dialog is shown again even if it was turned off
    fun getShowBatteryOptimizationDlg(): Boolean {
        // A week is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an Int. While no
        // timestamp is stored the time reads as -1, so the difference exceeds a week and the first
        // call resets the flag to true.
        if (System.currentTimeMillis() - getLastBatteryOptDlgTime() > 7 * 24 * 60 * 60 * 1000) {
            setBoolean(PREF_SHOW_BATTERY_OPTIMIZATION_DLG, true)
            setLastBatteryOptDlgTime(System.currentTimeMillis())
        } else {
            // While the dialog stays enabled, every call restamps the time. The week therefore
            // only starts to run from the last call that returned true before the user turned the
            // dialog off.
            val show = getBoolean(PREF_SHOW_BATTERY_OPTIMIZATION_DLG, true)
            if (show) {
                setLastBatteryOptDlgTime(System.currentTimeMillis())
            }
            return show
        }
        // Reached only from the reset branch above.
        return true
    }

    fun setShowBatteryOptimizationDlg(value: Boolean) {
        setBoolean(PREF_SHOW_BATTERY_OPTIMIZATION_DLG, value)
    }

    private fun getLastBatteryOptDlgTime() = getLong(PREF_LAST_BATTERY_OPT_DLG_TIME, -1)

    private fun setLastBatteryOptDlgTime(value: Long) {
        setLong(PREF_LAST_BATTERY_OPT_DLG_TIME, value)
    }

    /**
     * A missing key gives an empty set, and so does the JSON text null, because Gson then returns
     * null. Malformed JSON makes Gson throw.
     */
    fun getFavoriteGames(): HashSet<String> {
        getString(PREF_FAVORITE_GAMES, null)?.let {
            return Gson().fromJson<HashSet<String>>(
                it,
                object : TypeToken<HashSet<String>>() {}.type
            ) ?: HashSet()
        }
        return HashSet()
    }

    fun saveFavoriteGames(games: HashSet<String>) {
        setString(PREF_FAVORITE_GAMES, Gson().toJson(games))
    }

    /**
     * These firmware keys are inline strings, and only the check date below has a matching getter
     * here.
     */
    fun saveFirmwareFileUriString(fileUri: String) {
        setString("PREFERENCES_FIRMWARE_FILE_URI", fileUri)
    }

    fun saveFirmwareHardwareRevision(firmwareHardwareRevision: String) {
        setString("PREFERENCES_FIRMWARE_HARDWARE_REVISION", firmwareHardwareRevision)
    }

    fun saveFirmwareManufacturer(firmwareManufacturer: String) {
        setString("PREFERENCES_FIRMWARE_MANUFACTURER", firmwareManufacturer)
    }

    fun saveFirmwareRevision(firmwareRevision: String) {
        setString("PREFERENCES_FIRMWARE_REVISION", firmwareRevision)
    }

    fun saveFirmwareFileCheckDate(currentTimeInMillis: Long) {
        setLong("PREFERENCES_FIRMWARE_DOWNLOAD_DATE", currentTimeInMillis)
    }

    /**
     * 0 is returned when no check date has been stored.
     */
    fun getFirmwareFileCheckDate():Long=getLong("PREFERENCES_FIRMWARE_DOWNLOAD_DATE",0)

    /**
     * The key is the prefix plus the name, so a name of X reads "PREF_NOTIFICATION_ENABLED_X".
     * Each notification name therefore has its own independent flag.
     */
    fun isPushNotificationEnabled(notificationName: String, defValue: Boolean = true): Boolean {
        return getBoolean("PREF_NOTIFICATION_ENABLED_$notificationName", defValue)
    }

    fun setPushNotificationEnabled(notificationName: String, isEnabled: Boolean) {
        setBoolean("PREF_NOTIFICATION_ENABLED_$notificationName", isEnabled)
    }

    fun getConfigType(): ConfigType? {
        // A missing key falls back to UBI. A stored name that is not a ConfigType constant makes
        // valueOf throw IllegalArgumentException.
        return getString(PREF_CONFIG_TYPE, ConfigType.UBI.name)?.let {
            ConfigType.valueOf(it)
        }
    }
    
    fun setConfigType(value: ConfigType?) {
        // Passing null removes the key, so the getter then returns UBI again.
        setString(PREF_CONFIG_TYPE, value?.name)
    }

    fun getSettingStates(): Map<String, Boolean> {
        val type = object : TypeToken<MutableMap<String, Boolean>>() {}.type
        // When nothing is stored, Gson gets a null string and returns null, and an empty
        // LinkedHashMap is returned instead.
        return Gson().fromJson(getString(PREF_SETTING_STATES, null), type) ?: LinkedHashMap()
    }

    fun setSettingStates(value: Map<String, Boolean>) {
        setString(PREF_SETTING_STATES, Gson().toJson(value))
    }

    private const val PREF_SHOW_FUEL_WELCOME = "PREF_SHOW_FUEL_WELCOME"
    private const val PREF_SHOW_RECEIPT_OCR_TIP = "PREF_SHOW_RECEIPT_OCR_TIP"
    private const val PREF_CACHED_ODOMETER_VALUE = "PREF_CACHED_ODOMETER_VALUE"
    private const val PREF_CACHED_ODOMETER_TIME = "PREF_CACHED_ODOMETER_TIME"
    private const val PREF_SHOW_BATTERY_OPTIMIZATION_DLG = "PREF_SHOW_BATTERY_OPTIMIZATION_DLG"
    private const val PREF_LAST_BATTERY_OPT_DLG_TIME = "PREF_LAST_BATTERY_OPT_DLG_TIME"
    private const val PREF_FAVORITE_GAMES = "PREF_FAVORITE_GAMES"
    private const val PREF_NOTIFICATION_ENABLED = "PREF_NOTIFICATION_ENABLED"
    private const val PREF_CONFIG_TYPE = "PREF_CONFIG_TYPE"
    private const val PREF_SETTING_STATES = "PREF_SETTING_STATES"


}
