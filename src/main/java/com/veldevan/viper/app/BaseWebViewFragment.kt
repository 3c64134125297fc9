/*
 * Fragment whose main layout holds a WebView. Once the view is created, the WebView loads the URL
 * a subclass supplies, with JavaScript enabled.
 */
package com.veldevan.viper.app

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.veldevan.viper.R

abstract class BaseWebViewFragment : AbsSlidingPanelFragment() {

    override val mainLayout: Int = R.layout.fragment_base_webview
    override val loaderViewId: Int = com.veldevan.lifeDriveBLE.R.id.loaderView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null url leaves the WebView without a page.
        url?.let { url ->
            with(this.view!!.findViewById<WebView>(R.id.webView)) {
                // This is set before loadUrl, so scripts on the first loaded page can run.
                settings.javaScriptEnabled = true
                loadUrl(url)
            }
        }
    }

    protected abstract val url: String?

}
