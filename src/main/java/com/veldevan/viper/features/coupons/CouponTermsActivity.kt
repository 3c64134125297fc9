/*
 * Shows a coupon's terms inside a WebView, passed as an HTML string in the launching Intent. open
 * builds that Intent from a fragment, and onCreate reads it back under the same key.
 */
package com.veldevan.viper.features.coupons

import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActionBarActivity
import android.content.Intent

class CouponTermsActivity : AbsActionBarActivity() {

    companion object {

        private const val KEY_TERMS = "KEY_TERMS"

        fun open(fragment: Fragment, terms: String) {
            Intent(fragment.context, CouponTermsActivity::class.java)
                .putExtra(KEY_TERMS, terms)
                .also { fragment.startActivity(it) }
        }

    }

    override val layoutResId = R.layout.activity_coupon_terms

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no terms extra, the screen shows only its bare layout.
        val terms = intent.getStringExtra(KEY_TERMS) ?: return

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.apply {
            javaScriptEnabled = true
        }
        // Loads the string as UTF-8 HTML with a null base URL and a null history URL.
        webView.loadDataWithBaseURL(null, terms, "text/html", "UTF-8", null)

    }

}
