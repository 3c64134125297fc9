/*
 * Runs readSupportedDistractionTypes on Dispatchers.Default and assigns its result, null included,
 * to ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSupportedDistractionTypes() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        readSupportedDistractionTypes()
    }
}
