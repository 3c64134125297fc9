package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load the upcoming services configuration object on the default dispatcher.
 * The caller in ConfigHelper stores the result in its private jObject.
 */
internal suspend fun loadUpcomingServicesConfig() = withContext(Dispatchers.Default) {
    // Runs on Default; the caller suspends, not blocks, during this read.
    ConfigHelper.readConfigurationFile()
}
