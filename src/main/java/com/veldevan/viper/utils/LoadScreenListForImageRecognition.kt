/*
 * Runs readScreenListForImageRecognition on the Default dispatcher and stores its nullable result
 * in ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadScreenListForImageRecognition() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        readScreenListForImageRecognition()
    }
}
