/*
 * Rereads the configuration file on the Default dispatcher, storing the result in jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ConfigHelper.getDashboardItems() {
    jObject = withContext(Dispatchers.Default) {
        readConfigurationFile()
    } as JSONObject?
}
