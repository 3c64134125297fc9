/*
 * Loads readSideMenuScreenList off the caller's thread, replacing ConfigHelper.jObject with its
 * possibly null result.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSideMenuScreenList() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        readSideMenuScreenList()
    }
}
