package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-reads the configuration file on the default dispatcher and caches it in ConfigHelper.
 */
suspend fun refreshIntroScreenEnabled() {
    // Only the file read leaves the caller's dispatcher; the assignment returns to it.
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
