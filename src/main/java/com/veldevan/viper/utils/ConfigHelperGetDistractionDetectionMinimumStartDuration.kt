/*
 * Refreshes jObject from the configuration file, reading it on Dispatchers.Default.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Returns nothing; callers see the result only through jObject.
 */
suspend fun ConfigHelper.getDistractionDetectionMinimumStartDuration() {
    jObject = withContext(Dispatchers.Default) {
        readConfigurationFile()
    } as JSONObject?
}
