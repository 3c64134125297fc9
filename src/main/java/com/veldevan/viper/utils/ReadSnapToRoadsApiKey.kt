/*
 * Returns the unmodified, possibly null JSONObject from ConfigHelper.readConfigurationFile.
 */
package com.veldevan.viper.utils

import org.json.JSONObject

internal fun readSnapToRoadsApiKey(): JSONObject? {
    return ConfigHelper.readConfigurationFile()
}
