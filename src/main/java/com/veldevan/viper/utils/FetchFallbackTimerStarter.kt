/*
 * Creates the config fetch fallback timer, stores it in the given holder so anything sharing that
 * holder can cancel it, then starts it.
 */
package com.veldevan.viper.utils

import android.os.CountDownTimer

import kotlin.jvm.internal.Ref

private class FetchFallbackTimerStarter(
    private val configFetchFallbackTimer: Ref.ObjectRef<CountDownTimer?>,
    private val listener: ConfigHelper.ConfigHelperListener?
) : Runnable {
    override fun run() {
        configFetchFallbackTimer.element = ConfigHelper.retrieveConfigFetchFallbackTimer(listener)
        configFetchFallbackTimer.element?.start()
    }
}
