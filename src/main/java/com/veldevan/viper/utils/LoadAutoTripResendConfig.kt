package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load the AutoTrip resend service configuration object on the default dispatcher.
 * The caller in ConfigHelper stores the result in its private jObject.
 */
internal suspend fun loadAutoTripResendConfig() = withContext(Dispatchers.Default) {
    // Same no-argument read as the other loaders; its value is returned.
    ConfigHelper.readConfigurationFile()
}
