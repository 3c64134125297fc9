/*
 * Hosts the authentication screens: it inflates the login layout and applies the shared status bar
 * setup once the base activity is created.
 */
package com.veldevan.viper.features.authentication

import android.os.Bundle
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.utils.setupStatusBar

class AuthenticationActivity : AbsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setupStatusBar()
    }
}
