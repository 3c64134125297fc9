/*
 * Reads the configuration file on a background dispatcher, leaving the result in jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ConfigHelper.getDistractionDetectionFilterCutOff() {
    // A null result passes the nullable cast and clears jObject.
    jObject = withContext(Dispatchers.Default) {
        readConfigurationFile()
    } as JSONObject?
}
