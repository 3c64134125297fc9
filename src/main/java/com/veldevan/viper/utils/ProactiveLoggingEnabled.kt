/*
 * Reads the configuration file on the Default dispatcher, then overwrites the shared
 * ConfigHelper.jObject with the result.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadProactiveLoggingEnabled() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
