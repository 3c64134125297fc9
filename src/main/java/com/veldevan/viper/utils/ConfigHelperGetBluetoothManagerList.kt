/*
 * Reloads the configuration file on Dispatchers.Default and caches the result in jObject.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun ConfigHelper.getBluetoothManagerList() {
    jObject = withContext(Dispatchers.Default) {
        readConfigurationFile()
    } as JSONObject?
}
