package com.veldevan.viper.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Reads the configuration file on the default dispatcher and caches it in ConfigHelper
internal val loadVoiceControlConfig: suspend CoroutineScope.() -> Unit = {
    ConfigHelper.jObject =
        withContext(Dispatchers.Default) {
            // The assignment runs back on the caller's dispatcher once this read returns.
            ConfigHelper.readConfigurationFile()
        }
}
