/*
 * Delegates entirely to ConfigHelper.readConfigurationFile and returns its nullable result
 * unchanged.
 */
package com.veldevan.viper.utils

import org.json.JSONObject

internal fun readStaticMapsApiKey(): JSONObject? {
   return ConfigHelper.readConfigurationFile()
}
