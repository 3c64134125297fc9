package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-reads the configuration file on the default dispatcher and caches it in ConfigHelper.
 */
suspend fun refreshLoggingEnabled() {
    // Cancellation during the read leaves jObject unchanged.
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
