/*
 * Returns ConfigHelper.readConfigurationFile's result directly, so callers must handle a null.
 */
package com.veldevan.viper.utils

import org.json.JSONObject

internal fun readSupportedDistractionTypes(): JSONObject? {
    return ConfigHelper.readConfigurationFile()
}
