/*
 * Loads the configuration off the caller's thread, on Dispatchers.Default, then caches it in
 * ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSnapToRoadsEnabledByDefaultConfig() {
    // Replaces any jObject value written by the other loaders here.
    ConfigHelper.jObject = (withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    })
}
