package com.veldevan.viper.utils

import org.json.JSONObject

/**
 * Reads the configuration file for the image recognition screen list lookup
 */
suspend fun screenListForImageRecognition(): JSONObject? {
  // Unlike the fetch functions, this neither switches dispatcher nor updates jObject.
  return ConfigHelper.readConfigurationFile()
}
