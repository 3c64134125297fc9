package com.veldevan.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers view models and services run their work on; one place to swap them (for example
 * in tests).
 */
open class CoroutineDispatcherProvider {
    open val main: CoroutineDispatcher = Dispatchers.Main
    open val backgroundHeavy: CoroutineDispatcher = Dispatchers.Default
}
