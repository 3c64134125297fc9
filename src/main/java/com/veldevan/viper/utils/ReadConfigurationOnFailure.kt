/*
 * Reads the configuration file; restoreDefaultConfig calls it after failed fetches.
 */
package com.veldevan.viper.utils

suspend fun readConfigurationOnFailure() = ConfigHelper.readConfigurationFile()
