/*
 * Calls ConfigHelper.readConfigurationFile on Dispatchers.Default and stores the returned value in
 * the shared ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadLogBookRatings() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
