/*
 * Switches to dispatcherProvider.main and runs onScoreContainerExpandedBody there, suspending
 * until it returns.
 */
package com.veldevan.viper.features.log_book

import kotlinx.coroutines.withContext

internal suspend fun LogBookFragment.onScoreContainerExpandedWork() {
    withContext(dispatcherProvider.main) {
        onScoreContainerExpandedBody()
    }
}
