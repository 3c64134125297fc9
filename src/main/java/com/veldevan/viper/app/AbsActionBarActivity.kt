package com.veldevan.viper.app

import android.os.Bundle

/**
 * An activity that shows [layoutResId] below the theme's action bar, with an up arrow that closes it.
 */
abstract class AbsActionBarActivity : AbsActivity() {
    abstract val layoutResId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
