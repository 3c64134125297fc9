package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load the consents configuration object on the default dispatcher.
 * The caller in ConfigHelper stores the result in its private jObject.
 */
internal suspend fun loadConsentsConfig() = withContext(Dispatchers.Default) {
    // Exceptions thrown here propagate through withContext to the caller.
    ConfigHelper.readConfigurationFile()
}
