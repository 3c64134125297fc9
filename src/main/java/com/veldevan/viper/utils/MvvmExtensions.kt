package com.veldevan.viper.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

// Exposes a MutableLiveData as a read-only LiveData
@Suppress("SENSELESS_COMPARISON")
fun <T> MutableLiveData<T>.asLiveData() = this as LiveData<T>
