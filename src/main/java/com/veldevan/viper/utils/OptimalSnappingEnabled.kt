/*
 * Reads the configuration file on Dispatchers.Default and stores the result in the shared
 * ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadOptimalSnappingEnabled() {
    // The assignment runs in the caller's context only after reading finishes.
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
