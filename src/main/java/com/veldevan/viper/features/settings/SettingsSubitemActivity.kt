/*
 * Hosts a single settings screen chosen by the intent extras. FRAGMENT_TYPE_KEY selects which
 * fragment goes into contentView, TITLE_KEY supplies its heading, and VALUE_KEY names the settings
 * group that a SettingsFragment shows. onCreate sets up the toolbar before applying the title,
 * because setupActionBar hides the title and the non-custom branch turns it back on. Subclasses
 * can change or extend the fragment choice through addFragment, and both back and the up arrow
 * close the screen with the same slide-out animation.
 */
package com.veldevan.viper.features.settings

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.authentication.login_pref.LoginPreferencesParentFragment
import com.veldevan.viper.features.change_password.ChangePasswordFragment
import com.veldevan.viper.features.consents.ConsentsFragment
import com.veldevan.viper.features.consents.ConsentsViewModel
import com.veldevan.viper.features.diagnostics.DiagnosticsFragment
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.setupStatusBar

open class SettingsSubitemActivity : AbsActivity() {

    companion object {

        /**
         * Callers fill these extras. The value under FRAGMENT_TYPE_KEY must match one of the names
         * handled in addFragment exactly, or no fragment is shown.
         */
        const val TITLE_KEY: String = "SettingsSubitemActivity.TITLE_KEY"
        const val FRAGMENT_TYPE_KEY: String = "SettingsSubitemActivity.FRAGMENT_TYPE_KEY"
        const val VALUE_KEY: String = "SettingsSubitemActivity.VALUE_KEY"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_subitem)
        setupActionBar()
        setupStatusBar()

        //region Set correct title depending on value of R.bool.settings_show_custom_title
        val selectedItemTitle = intent.getStringExtra(TITLE_KEY)

        if (selectedItemTitle != null) {
            // When this resource is true, the title goes into the layout's own headerTitle view
            // and the action bar keeps the title hidden, as setupActionBar left it.
            if (resources.getBoolean(R.bool.settings_show_custom_title)) {
                val customTitleTextView = findViewById<TextView>(R.id.headerTitle)
                customTitleTextView.text = selectedItemTitle
            } else {
                // Set Title for Action Bar
                val ab = supportActionBar
                if (ab != null) {
                    ab.setDisplayShowTitleEnabled(true)
                    ab.title = selectedItemTitle
                }
            }
        }
        //endregion


        val fragmentType = intent?.extras?.getString(FRAGMENT_TYPE_KEY)
        // This runs only on first creation. On recreation the fragment manager restores the
        // existing fragment with its saved state; the fields that addFragment set are set again.
        if (savedInstanceState == null) {
            addFragment(fragmentType)
        } else {
            // Only these two fragment types get their fields applied again; any other restored
            // fragment is left as the fragment manager rebuilt it.
            when (val f = supportFragmentManager.findFragmentById(R.id.contentView)) {
                is SettingsFragment -> intent?.extras?.getString(VALUE_KEY)?.let { f.settingsGroup = ConfigHelper.getSettingsItem(it) }
                is LoginPreferencesParentFragment -> f.setActionBarEnabled(true)
            }
        }
    }

    /**
     * Override this method in order to OVERRIDE or ADD additional Fragments
     */
    open protected fun addFragment(fragmentType: String?) {
        // A null type, or a name not matched below, leaves fragment null, so nothing is committed
        // and contentView stays empty.
        fragmentType?.let {
            var fragment: Fragment? = null
            when (it) {
                "LoginPreferencesParentFragment" -> {
                    val f = LoginPreferencesParentFragment()
                    f.setActionBarEnabled(true)
                    fragment = f
                }
                "SettingsFragment" -> {
                    val f = SettingsFragment()
                    val value = intent?.extras?.getString(VALUE_KEY)
                    // Without a VALUE_KEY extra, the fragment's settingsGroup is left unset.
                    value?.let { fragmentValue ->
                        f.settingsGroup = ConfigHelper.getSettingsItem(fragmentValue)
                    }
                    fragment = f
                }
                "ChangePasswordFragment" -> {
                    fragment = ChangePasswordFragment()
                }
                "DiagnosticsFragment" -> {
                    fragment = DiagnosticsFragment()
                }
                "ConsentsFragment" -> {
                    fragment = ConsentsFragment.newInstance(ConsentsViewModel.ViewMode.SETTINGS)
                }
            }

            if (fragment != null) {
                // The transaction is not added to the back stack, so back leaves the activity
                // instead of returning to an empty container.
                supportFragmentManager.beginTransaction().replace(R.id.contentView, fragment).commit()
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // This uses the same exit animation as the up arrow in onOptionsItemSelected.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
    }

    /**
     * Sets up the action bar.
     */
    private fun setupActionBar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Enable Action Bar Back Arrow
        val ab = supportActionBar
        if (ab != null) {
            // The back icon is tinted with the actionMenuTextColor resource before being set as
            // the up indicator.
            ab.setHomeAsUpIndicator(
                ColorHelper.tintedDrawable(MyApp.getContext(), R.drawable.ic_back, R.color.actionMenuTextColor)
            )
            ab.setDisplayHomeAsUpEnabled(true)
            // Title display starts off, and onCreate turns it back on only when the custom header
            // title is not used.
            ab.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
                true
            }
            else -> {
                // Other menu items are reported as not handled here.
                false
            }
        }
    }
}
