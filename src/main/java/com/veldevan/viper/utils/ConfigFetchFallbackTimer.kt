package com.veldevan.viper.utils

import android.os.CountDownTimer
import timber.log.Timber

// Reports a failed config fetch to the listener when the countdown runs out
class ConfigFetchFallbackTimer(
    private val listener: ConfigHelper.ConfigHelperListener?,
    millisInFuture: Long,
    countDownInterval: Long
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        Timber.i("Config fetch fallback timer: $millisUntilFinished")
    }

    override fun onFinish() {
        Timber.i("Config fetch fallback timer executed")

        // This reports false whenever the countdown ends uncancelled, whatever the fetch did. With
        // no listener, only the log remains.
        listener?.onConfigFileFetchFinished(false)
    }

}
