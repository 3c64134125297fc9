/*
 * Suspends while ConfigHelper.readConfigurationFile runs on Dispatchers.Default, then overwrites
 * ConfigHelper.jObject with its return value.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadFirmwareManufacturer() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
