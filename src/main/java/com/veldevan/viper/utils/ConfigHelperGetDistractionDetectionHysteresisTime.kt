/*
 * Suspends while the configuration file is read on Dispatchers.Default.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ConfigHelper.getDistractionDetectionHysteresisTime() {
    // The cast lets null through, so jObject may end up null.
    jObject = withContext(Dispatchers.Default) {
        readConfigurationFile()
    } as JSONObject?
}
