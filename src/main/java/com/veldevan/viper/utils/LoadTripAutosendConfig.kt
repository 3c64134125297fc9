/*
 * Moves ConfigHelper.readConfigurationFile onto Dispatchers.Default and saves the returned value
 * as ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTripAutosendConfig() {
    // The caller suspends until the read finishes.
    ConfigHelper.jObject = (withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    })
}
