package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-reads the configuration file on the default dispatcher and caches it in ConfigHelper.
 */
suspend fun refreshExportBusinessTripsFeatureEnabled() {
    // The whole cached object is replaced, not merged with the old one.
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
