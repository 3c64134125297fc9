package com.veldevan.viper.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the configuration file on the default dispatcher and caches it in ConfigHelper
internal val loadIncidentEventsConfig: suspend CoroutineScope.() -> Unit = {
    ConfigHelper.jObject =
        withContext(Dispatchers.Default) {
            // Only the file read leaves the caller's dispatcher; the assignment does not.
            ConfigHelper.readConfigurationFile()
        }
}
