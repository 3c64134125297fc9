package com.veldevan.viper.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the configuration file on the default dispatcher and caches it in ConfigHelper
internal val loadBeaconTripsConfig: suspend CoroutineScope.() -> Unit = {
    ConfigHelper.jObject =
        withContext(Dispatchers.Default) {
            // This shares jObject with the other loaders, so a later load replaces this result.
            ConfigHelper.readConfigurationFile()
        }
}
