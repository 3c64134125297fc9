package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads the configuration file on the default dispatcher and caches it for the mBeacons items lookup
 */
suspend fun fetchMBeaconsItems() {
  // This overwrites the shared jObject, which every other fetch function also replaces.
  ConfigHelper.jObject = withContext(Dispatchers.Default) {
    ConfigHelper.readConfigurationFile()
  }
}
