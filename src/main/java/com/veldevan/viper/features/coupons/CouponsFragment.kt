/*
 * Shows coupons in two tabs, the user's own and the store's, over one RecyclerView, with a balance
 * header that appears only for the store tab. Tab selection and completed purchases call into
 * CouponsViewModel, and its LiveData streams decide what is visible: the coupon lists, the balance
 * and the loader start and stop events. Each coupon observer renders only when its list matches
 * viewModel.viewType. While loading, the tab views are disabled and remembered in tabItems so that
 * hideLoader re-enables those same views.
 */
package com.veldevan.viper.features.coupons

import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.features.coupons.misc.CouponsAdapter

// The layout's views as the removed kotlinx.android.synthetic import gave them.
private val CouponsFragment.couponsTabLayout get() = requireView().findViewById<TabLayout>(R.id.couponsTabLayout)
// The views of the coupons_layout that fragment_coupons includes.
private val CouponsFragment.content get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.content)
private val CouponsFragment.progressView get() = requireView().findViewById<android.widget.ProgressBar>(R.id.progressView)
private val CouponsFragment.emptyContentLabel get() = requireView().findViewById<android.widget.TextView>(R.id.emptyContentLabel)
private val CouponsFragment.balanceViewRoot get() = requireView().findViewById<View>(R.id.balanceViewRoot)
private val CouponsFragment.userBalance get() = requireView().findViewById<android.widget.TextView>(R.id.userBalance)

class CouponsFragment : BaseFragment(), CouponsAdapter.CouponClickListener, CouponDetailsDialog.Listener {

    companion object {

        const val KEY_TAB = "KEY_TAB"
        private const val DLG_COUPON_DETAILS = "DLG_COUPON_DETAILS"
    }

    override val contentLayout = R.layout.fragment_coupons

    private val viewModel: CouponsViewModel by viewModels()

    // Snapshot of the tab layout's touchable views taken when the loader appears, so exactly these
    // can be re-enabled later.
    private val tabItems = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the view model has the flag before initTabs calls init; the same
        // boolean resource also decides whether the observers write counts into tab titles.
        viewModel.alwaysLoadMyAndStoreCoupons = resources.getBoolean(R.bool.coupons_show_numbers_in_tabs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservables()
        // The tab listener is added only after initTabs, so the programmatic tab.select() there
        // does not also fire onTabItemClicked and start a second load.
        this.initTabs()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        couponsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The balance and the old list are hidden right away; the observers show content
                // again once the view model delivers data for the new tab.
                hideBalanceView()
                content.visibility = View.INVISIBLE
                viewModel.onTabItemClicked(tab.getViewType())
            }
        })
    }

    private fun initTabs() {
        // A missing KEY_TAB argument, or one that is not a ViewType, falls back to MY_COUPONS.
        val viewType: CouponsViewModel.ViewType = arguments?.getSerializable(KEY_TAB) as? CouponsViewModel.ViewType
                ?: CouponsViewModel.ViewType.MY_COUPONS
        repeat(couponsTabLayout.tabCount) {
            val tab = couponsTabLayout.getTabAt(it)
            if (tab != null && viewType == tab.getViewType()) {
                tab.select()
                // The first load starts here, for each tab whose derived type matches the
                // requested one.
                viewModel.init(viewType)
            }
        }
    }

    private fun setupObservables() {
        viewModel.storeCoupons.observe(viewLifecycleOwner, Observer {
            // Both tab counts are refreshed whenever either list changes, even if that list
            // belongs to the tab that is not shown.
            if (resources.getBoolean(R.bool.coupons_show_numbers_in_tabs)) {
                displayNumbersInTabs()
            }
            if (viewModel.viewType == CouponsViewModel.ViewType.STORE) {
                this.hideLoader()
                this.handleCoupons(it)
            }
        })

        viewModel.myCoupons.observe(viewLifecycleOwner, Observer {
            if (resources.getBoolean(R.bool.coupons_show_numbers_in_tabs)) {
                displayNumbersInTabs()
            }
            if (viewModel.viewType == CouponsViewModel.ViewType.MY_COUPONS) {
                this.hideLoader()
                this.handleCoupons(it)
            }
        })

        viewModel.balance.observe(viewLifecycleOwner, Observer {
            if (viewModel.viewType == CouponsViewModel.ViewType.STORE) {
                this.showBalanceView(it)
            }
        })

        viewModel.showLoader.observe(viewLifecycleOwner, Observer {
            // Loading hides the empty label and locks the tabs so the user cannot switch tabs
            // mid-load.
            progressView.visibility = View.VISIBLE
            this.hideEmptyContent()
            this.disableTabItems()
        })

        viewModel.hideLoader.observe(viewLifecycleOwner, Observer {
            this.hideLoader()
        })
    }

    @VisibleForTesting
    internal fun displayNumbersInTabs() {
        repeat(couponsTabLayout.tabCount) {
            couponsTabLayout.getTabAt(it)?.let { tab ->
                when (tab.getViewType()) {
                    CouponsViewModel.ViewType.MY_COUPONS -> {
                        viewModel.myCoupons.value?.size?.let { size ->
                            tab.text = "${getString(R.string.coupons_tab_my_coupons)} ($size)"
                        }
                    }
                    CouponsViewModel.ViewType.STORE -> {
                        viewModel.storeCoupons.value?.size?.let { size ->
                            tab.text = "${getString(R.string.coupons_tab_store)} ($size)"
                        }
                    }
                }
            }
        }
    }

    @VisibleForTesting
    internal fun handleCoupons(coupons: List<Coupon>) {
        if (coupons.isNotEmpty()) {
            // A fresh layout manager and adapter are set on every update, so the adapter always
            // holds the current list and view type.
            content.layoutManager = LinearLayoutManager(content.context)
            content.adapter = CouponsAdapter(coupons, viewModel.viewType, this)
            content.visibility = View.VISIBLE
        } else {
            showEmptyContent()
        }
    }

    @VisibleForTesting
    internal fun hideLoader() {
        progressView.visibility = View.GONE
        enableTabItems()
    }

    private fun disableTabItems() {
        tabItems.clear()
        // Collects whatever views in the tab layout are touchable at this moment, which are then
        // disabled.
        tabItems.addAll(couponsTabLayout.touchables)
        tabItems.forEach {
            it.isEnabled = false
        }
    }

    private fun enableTabItems() {
        tabItems.forEach {
            it.isEnabled = true
        }
    }

    @VisibleForTesting
    internal fun showBalanceView(balance: Int?) {
        // A null balance is shown as "-". The formatted string resource is parsed as HTML before
        // it is displayed.
        val balanceAsString = balance?.toString() ?: "-"
        balanceViewRoot.visibility = View.VISIBLE
        userBalance.text = HtmlCompat.fromHtml(getString(R.string.coupons_user_balance, balanceAsString), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    private fun hideBalanceView() {
        balanceViewRoot.visibility = View.GONE
    }

    private fun showEmptyContent() {
        // Starts from the first tab and replaces it with the selected one if there is one. The
        // label text is set only when at least one tab exists.
        var selectedTab = couponsTabLayout.getTabAt(0)
        for (i in 0 until couponsTabLayout.tabCount) {
            val tab = couponsTabLayout.getTabAt(i)
            if (tab != null && tab.isSelected) {
                selectedTab = tab
                break
            }
        }
        selectedTab?.let {
            emptyContentLabel.setText(R.string.no_data_history)
        }
        progressView.visibility = View.GONE
        emptyContentLabel.visibility = View.VISIBLE
    }

    private fun hideEmptyContent() {
        emptyContentLabel.visibility = View.GONE
    }

    override fun onCouponClicked(coupon: Coupon) {
        // Passes a balance of 0 to the dialog if none has been loaded yet.
        CouponDetailsDialog.show(this, DLG_COUPON_DETAILS, coupon, viewModel.balance.value ?: 0)
    }

    override fun onCouponPurchased() {
        hideBalanceView()
        content.visibility = View.INVISIBLE
        // After a purchase the list and balance are hidden and reloaded, so they show the updated
        // coupons and the reduced balance.
        viewModel.loadContent()
    }

    // The tab type is derived from the tab title
    private fun TabLayout.Tab.getViewType(): CouponsViewModel.ViewType {
        // Uses contains rather than equals because displayNumbersInTabs appends " (n)" to titles.
        // Any title not containing the my-coupons text counts as STORE.
        return if (this.text.toString().contains(getString(R.string.coupons_tab_my_coupons))) {
            CouponsViewModel.ViewType.MY_COUPONS
        } else {
            CouponsViewModel.ViewType.STORE
        }
    }
}
