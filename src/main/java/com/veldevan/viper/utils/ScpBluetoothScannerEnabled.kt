/*
 * Reads the configuration file on Dispatchers.Default and stores the result in
 * ConfigHelper.jObject for later callers.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadScpBluetoothScannerEnabled() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        ConfigHelper.readConfigurationFile()
    }
}
