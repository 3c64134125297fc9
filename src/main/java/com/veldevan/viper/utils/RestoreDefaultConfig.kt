/*
 * Rereads the configuration file on the Default dispatcher and makes it ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun restoreDefaultConfig() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) { readConfigurationOnFailure() }
}
