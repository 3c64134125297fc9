/*
 * Reads via ConfigHelper.readConfigurationFile off the caller's thread and replaces
 * ConfigHelper.jObject with the result.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadFirmwareHardwareRevision() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
