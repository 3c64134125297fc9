package com.veldevan.viper.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The file read runs on Dispatchers.Default, and jObject is assigned only after the read returns.
 */
suspend fun loadSmartDriveConfig() {
    ConfigHelper.jObject = (withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    })
}

// Reads the configuration file on the default dispatcher and caches it in ConfigHelper
internal val loadSmartDriveConfig: suspend CoroutineScope.() -> Unit = {
    ConfigHelper.jObject =
        withContext(Dispatchers.Default) {
            // If the read throws, jObject keeps its old value and the exception propagates.
            ConfigHelper.readConfigurationFile()
        }
}
