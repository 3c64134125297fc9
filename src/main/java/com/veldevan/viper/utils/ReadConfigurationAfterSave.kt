/*
 * Reads the configuration file; applyFetchedConfig calls it after saving.
 */
package com.veldevan.viper.utils

suspend fun readConfigurationAfterSave() = ConfigHelper.readConfigurationFile()
