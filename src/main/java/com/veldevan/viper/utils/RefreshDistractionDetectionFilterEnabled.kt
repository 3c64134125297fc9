package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-reads the configuration file on the default dispatcher and caches it in ConfigHelper.
 */
suspend fun refreshDistractionDetectionFilterEnabled() {
    // If the read throws, jObject keeps its previous value.
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
