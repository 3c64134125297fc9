/*
 * Offloads ConfigHelper.readConfigurationFile to Dispatchers.Default and, once it returns, stores
 * the result in ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadIntroScreenRequiredPermissionsList() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
