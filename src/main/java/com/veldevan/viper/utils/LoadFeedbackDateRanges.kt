/*
 * Runs ConfigHelper.readConfigurationFile on Dispatchers.Default, then assigns its result to the
 * shared ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadFeedbackDateRanges() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
