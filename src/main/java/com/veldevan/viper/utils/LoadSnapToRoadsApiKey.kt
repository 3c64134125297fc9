/*
 * Suspends while readSnapToRoadsApiKey runs on Dispatchers.Default, then overwrites
 * ConfigHelper.jObject with its result.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSnapToRoadsApiKey() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        readSnapToRoadsApiKey()
    }
}
