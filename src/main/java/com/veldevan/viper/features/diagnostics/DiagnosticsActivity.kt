package com.veldevan.viper.features.diagnostics

import android.os.Bundle
import android.view.MenuItem
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.databinding.ActivityDiagnosticsBinding
import com.veldevan.viper.utils.setupStatusBar

/**
 * The diagnostics screen as a destination of its own (nav id diagnosticsActivity): hosts
 * DiagnosticsFragment under a toolbar with the screen's title.
 */
class DiagnosticsActivity : AbsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDiagnosticsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.headerTitle.text = getString(R.string.diagnostics_screen_title)
        setupStatusBar()

        // A restored fragment is kept; only the first creation adds one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_view, DiagnosticsFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
