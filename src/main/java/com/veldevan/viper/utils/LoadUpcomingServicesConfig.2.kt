package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When callers run concurrently, each assigns jObject, so the last read to finish wins.
 */
suspend fun loadUpcomingServicesConfig() {
    ConfigHelper.jObject = (withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    })
}
