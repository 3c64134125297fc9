package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads the configuration file on the default dispatcher and caches it for the Quantigo configuration lookup
 */
suspend fun fetchQuantigoConfig() {
  // If the read throws, the previously cached jObject stays in place.
  ConfigHelper.jObject = withContext(Dispatchers.Default) {
    ConfigHelper.readConfigurationFile()
  }
}
