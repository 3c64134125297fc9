/*
 * Returns whatever ConfigHelper.readConfigurationFile yields, null included, without filtering it.
 */
package com.veldevan.viper.utils

import org.json.JSONObject

internal fun readScreenListForImageRecognition(): JSONObject? {
    return ConfigHelper.readConfigurationFile()
}
