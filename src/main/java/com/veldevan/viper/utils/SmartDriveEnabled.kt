/*
 * Returns what ConfigHelper.readConfigurationFile yields, without switching dispatcher or storing
 * it in ConfigHelper.jObject.
 */
package com.veldevan.viper.utils

suspend fun readSmartDriveConfiguration() = ConfigHelper.readConfigurationFile()
