/*
 * Passes through ConfigHelper.readConfigurationFile's nullable JSONObject unchanged, with no extra
 * parsing.
 */
package com.veldevan.viper.utils

import org.json.JSONObject

internal fun readSideMenuScreenList(): JSONObject? {
    return ConfigHelper.readConfigurationFile()
}
