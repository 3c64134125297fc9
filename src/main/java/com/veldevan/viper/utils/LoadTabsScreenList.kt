/*
 * Overwrites ConfigHelper.jObject with readTabsScreenList's result, read on Dispatchers.Default.
 */
package com.veldevan.viper.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTabsScreenList() {
    ConfigHelper.jObject = withContext(Dispatchers.Default) {
        readTabsScreenList()
    }
}
