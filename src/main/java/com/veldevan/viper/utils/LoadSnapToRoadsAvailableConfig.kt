/*
 * Runs ConfigHelper.readConfigurationFile on Dispatchers.Default and stores its result in
 * ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSnapToRoadsAvailableConfig() {
    // The assignment happens once withContext resumes in the caller's context.
    ConfigHelper.jObject = (withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    })
}
