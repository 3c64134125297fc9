/*
 * Reads the configuration file on Dispatchers.Default and assigns the result to
 * ConfigHelper.jObject once reading completes.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPushNotificationsEnabled() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
