package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load the beacon configuration object on the default dispatcher.
 * The caller in ConfigHelper stores the result in its private jObject.
 */
internal suspend fun loadBeaconsConfig() = withContext(Dispatchers.Default) {
    // Return type is inferred from readConfigurationFile, the block's last expression.
    ConfigHelper.readConfigurationFile()
}
