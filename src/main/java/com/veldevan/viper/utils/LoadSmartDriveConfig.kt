package com.veldevan.viper.utils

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
