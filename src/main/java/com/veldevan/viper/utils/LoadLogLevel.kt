/*
 * Replaces ConfigHelper.jObject with the result of ConfigHelper.readConfigurationFile, which runs
 * on Dispatchers.Default while this suspends.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadLogLevel() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
