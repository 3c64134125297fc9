package com.veldevan.viper.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the configuration file on the default dispatcher and caches it in ConfigHelper
internal val loadSmartDriveConfig: suspend CoroutineScope.() -> Unit = {
    ConfigHelper.jObject =
        withContext(Dispatchers.Default) {
            // If the read throws, jObject keeps its old value and the exception propagates.
            ConfigHelper.readConfigurationFile()
        }
}
