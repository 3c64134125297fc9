package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads the configuration file on the default dispatcher and caches it for the proactive logging URL lookup
 */
suspend fun fetchProactiveLoggingUrl() {
  // The read runs on Dispatchers.Default while the caller suspends until it finishes.
  ConfigHelper.jObject = withContext(Dispatchers.Default) {
    ConfigHelper.readConfigurationFile()
  }
}
