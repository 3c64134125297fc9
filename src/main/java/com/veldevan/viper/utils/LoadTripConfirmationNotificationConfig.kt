/*
 * Reads the configuration through ConfigHelper on Dispatchers.Default and writes the result into
 * ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTripConfirmationNotificationConfig() {
    // If the read throws, jObject keeps its previous value.
    ConfigHelper.jObject = (withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    })
}
