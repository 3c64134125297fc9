/*
 * Hands back ConfigHelper.readConfigurationFile's nullable JSONObject exactly as that call returns
 * it.
 */
package com.veldevan.viper.utils

import org.json.JSONObject

internal fun readTabsScreenList(): JSONObject? {
    return ConfigHelper.readConfigurationFile()
}
