package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads the configuration file on the default dispatcher and caches it for the logging interval lookup
 */
suspend fun fetchLoggingIntervalInDays() {
  // The assignment runs on the caller's context after the read returns.
  ConfigHelper.jObject = withContext(Dispatchers.Default) {
    ConfigHelper.readConfigurationFile()
  }
}
