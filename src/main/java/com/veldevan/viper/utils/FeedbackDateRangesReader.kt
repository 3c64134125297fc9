/*
 * Reads the configuration file on the caller's thread, without suspending, and leaves
 * ConfigHelper.jObject untouched.
 */
package com.veldevan.viper.utils

fun readFeedbackDateRanges() =
    ConfigHelper.readConfigurationFile()
