/*
 * Reloads the whole configuration file into ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDistractionDetectionWindowSize() {
    // ConfigHelper.jObject is assigned only once the background read finishes.
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
