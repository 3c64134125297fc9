/*
 * Refreshes ConfigHelper.jObject from the configuration file; each call overwrites the previous
 * value.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadEmergencyButtonPhoneNumber() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
