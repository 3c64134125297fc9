/*
 * Reads the configuration file through ConfigHelper, like the other read helpers.
 */
package com.veldevan.viper.utils

suspend fun readConfigurationForBluetooth() = ConfigHelper.readConfigurationFile()
