/*
 * Refreshes ConfigHelper.jObject from the configuration file, read on Dispatchers.Default.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDistractionDetectionThreshold() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
