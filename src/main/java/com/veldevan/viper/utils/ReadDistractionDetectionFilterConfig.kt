package com.veldevan.viper.utils

/**
 * Read the distraction detection filter configuration.
 */
internal fun readDistractionDetectionFilterConfig() = ConfigHelper.readConfigurationFile()
