/*
 * Gives Java callers static, typed getters and setters over the default SharedPreferences. Each
 * setter saves with apply, so reads see the value at once while the disk write happens later.
 * getStringPreference returns null for a missing key; the other getters return the default passed
 * in.
 */
package com.veldevan.mhub.utils

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * The SmartDrive settings, kept in the app's default preferences (where the app's own settings,
 * such as the trip-end threshold, are too).
 */
object SmartDriveUtils {

    /**
     * Looked up on every call; Android caches SharedPreferences per file, so this does not reread
     * the file.
     */
    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun setBooleanPreference(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun setIntPreference(context: Context, key: String, value: Int) =
        prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun setFloatPreference(context: Context, key: String, value: Float) =
        prefs(context).edit().putFloat(key, value).apply()

    @JvmStatic
    fun setStringPreference(context: Context, key: String, value: String?) =
        prefs(context).edit().putString(key, value).apply()

    @JvmStatic
    fun getBooleanPreference(context: Context, key: String, defValue: Boolean) = prefs(context).getBoolean(key, defValue)

    @JvmStatic
    fun getFloatPreference(context: Context, key: String, defValue: Float) = prefs(context).getFloat(key, defValue)

    @JvmStatic
    fun getStringPreference(context: Context, key: String): String? = prefs(context).getString(key, null)
}
