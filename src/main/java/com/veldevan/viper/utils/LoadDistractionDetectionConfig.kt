package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load the distraction detection configuration object on the default dispatcher.
 * The caller in ConfigHelper stores the result in its private jObject.
 */
internal suspend fun loadDistractionDetectionConfig() = withContext(Dispatchers.Default) {
    // No argument distinguishes this loader's read from the other loaders' reads.
    ConfigHelper.readConfigurationFile()
}
