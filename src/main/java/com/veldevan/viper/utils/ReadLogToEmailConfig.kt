/*
 * Returns ConfigHelper.readConfigurationFile's result directly on the calling thread, without
 * storing it in jObject.
 */
package com.veldevan.viper.utils

fun readLogToEmailConfig() = ConfigHelper.readConfigurationFile()
