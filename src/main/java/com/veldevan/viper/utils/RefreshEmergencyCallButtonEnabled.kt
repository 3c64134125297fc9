package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-reads the configuration file on the default dispatcher and caches it in ConfigHelper.
 */
suspend fun refreshEmergencyCallButtonEnabled() {
    // The assignment runs on the caller's context after the read completes.
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
