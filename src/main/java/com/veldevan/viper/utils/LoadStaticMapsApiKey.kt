/*
 * Replaces ConfigHelper.jObject with readStaticMapsApiKey's result, computed on
 * Dispatchers.Default; a null result is stored as null.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadStaticMapsApiKey() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        readStaticMapsApiKey()
    }
}
