package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads the configuration file on the default dispatcher and caches it for the log-to-email lookup
 */
suspend fun fetchLogToEmail() {
  // If the read throws, jObject keeps its previous value untouched.
  ConfigHelper.jObject = withContext(Dispatchers.Default) {
    ConfigHelper.readConfigurationFile()
  }
}
