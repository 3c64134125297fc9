/*
 * Reloads jObject from the configuration file using the Default coroutine dispatcher.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Callers should read jObject after this call returns, since the result is not returned.
 */
suspend fun ConfigHelper.getDistractionDetectionMinimumTotalDuration() {
    jObject = withContext(Dispatchers.Default) {
        readConfigurationFile()
    } as JSONObject?
}
