/*
 * Base activity that forces the light (non-night) theme when it is created and logs the concrete
 * subclass name at info level each time it starts.
 */
package com.veldevan.viper.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import timber.log.Timber

abstract class AbsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    override fun onStart() {
        super.onStart()
        Timber.i("Opening ${javaClass.simpleName}")
    }
}
