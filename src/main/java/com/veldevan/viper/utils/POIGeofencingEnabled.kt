/*
 * Reads the configuration file on Dispatchers.Default and replaces ConfigHelper.jObject with what
 * it returns.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPOIGeofencingEnabled() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
