/*
 * Works through the coupons screen. The "mine" tab must list a coupon. The store tab must show the
 * points balance. A coupon that costs more than the balance must open locked with no buy button.
 * Another coupon's terms link must open a web page with its terms, and its buy button must ask for
 * confirmation, which Cancel dismisses along with the details. Both coupon detail dialogs are
 * found under the same tag, so the first is closed before the second is opened.
 */
package com.veldevan.viper.features.coupons

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.dropStarted
import com.veldevan.viper.features.screen
import com.veldevan.viper.features.tapText
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 38: QuantiGo coupons: mine, the store with the balance, a coupon's details and terms. */
class CouponsTest : AppTest() {

    @Test
    fun myCouponsTheStoreALockedCouponAndACouponsTerms() {
        val main = signInToMain().also { app.dropStarted() }
        tapSideMenu(main, main.getString(ScreenType.COUPONS.titleResId))
        val coupons = waitFor("the screen") { main.screen<CouponsFragment>() }
        val view = coupons.requireView()
        val list = view.findViewById<RecyclerView>(R.id.content)
        // This lambda waits until some attached row of the list contains the title and returns
        // that row, so it also works for rows that load late.
        val row = { title: String -> waitFor(title) { (0 until list.childCount).map(list::getChildAt).firstOrNull { title in texts(it) } } }
        row("Free coffee")

        // Tab index 1 is the store, and switching to it makes the balance appear.
        view.findViewById<TabLayout>(R.id.couponsTabLayout).getTabAt(1)!!.select()
        waitUntil("the balance") { "640 points" in texts(view) }
        // This lambda finds the details dialog by tag and then waits for a non-empty title,
        // because the dialog can exist before its data has been filled in.
        val details = {
            waitFor("the details") { coupons.parentFragmentManager.findFragmentByTag("DLG_COUPON_DETAILS") as DialogFragment? }.requireView()
                .also { waitUntil("its data") { it.findViewById<TextView>(R.id.titleView).text.isNotEmpty() } }
        }
        // 900 points is more than the balance: the coupon opens locked, without a buy button.
        row("Cinema ticket").performClick()
        details().apply {
            // Locked means the locked group is VISIBLE and the buy button is GONE.
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.lockedGroup, R.id.buyButton).map { findViewById<View>(it).visibility })
            // Filtering for "locked" or "Buy" must leave only the locked message, so no buy label
            // is showing anywhere in the dialog.
            assertEquals(listOf("This coupon is locked."), texts(this).filter { "locked" in it || "Buy" in it })
            findViewById<View>(R.id.closeButton).performClick()
        }
        row("Car wash").performClick()
        val carWash = details()
        val terms = carWash.findViewById<TextView>(R.id.termsView)
        (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(terms) }
        val page = open() as CouponTermsActivity
        // The terms page is loaded as data into the WebView, so the check reads the last
        // loadDataWithBaseURL content.
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Valid 30 days from purchase."))
        // Buy asks to confirm; Cancel closes the details.
        assertTrue("Buy confirm" !in texts(carWash) && carWash.tapText("Buy"))
        // Idling runs the queued main-thread work so the confirmation is showing before it is
        // checked.
        idle()
        assertTrue("Buy confirm" in texts(carWash) && carWash.tapText("Cancel"))
        idle()
        // Cancel closes the whole details dialog, not just the confirmation, so the tag no longer
        // resolves.
        assertTrue(coupons.parentFragmentManager.findFragmentByTag("DLG_COUPON_DETAILS") == null)
    }
}
