package com.veldevan.viper.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the configuration file on the default dispatcher and caches it in ConfigHelper
internal val loadPortalMeasureConfig: suspend CoroutineScope.() -> Unit = {
    ConfigHelper.jObject =
        withContext(Dispatchers.Default) {
            // This writes the same jObject as every other loader, so the last to finish wins.
            ConfigHelper.readConfigurationFile()
        }
}
