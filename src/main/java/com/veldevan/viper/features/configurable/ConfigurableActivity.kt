/*
 * Hosts the configuration screens as swipeable tabs. onCreate sets the layout and status bar, then
 * attaches a ConfigurableViewPagerAdapter to the ViewPager and links the TabLayout, which takes
 * its tabs from that adapter. Page changes are watched only to refresh the adapter when a page is
 * selected.
 */
package com.veldevan.viper.features.configurable

import android.os.Bundle
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.features.configurable.adapter.ConfigurableViewPagerAdapter
import com.veldevan.viper.utils.setupStatusBar

class ConfigurableActivity : AbsActivity(), ViewPager.OnPageChangeListener {

    private var viewPageAdapter: FragmentStatePagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configurable)
        setupStatusBar()

        setViewPageAdapter()
    }

    /** set up the tabs by using view pager adapter */
    private fun setViewPageAdapter() {
        // The adapter is created once and reused if this setup runs again.
        if (viewPageAdapter == null) {
            viewPageAdapter = ConfigurableViewPagerAdapter(this, supportFragmentManager)
        }

        val configViewPager = findViewById<ViewPager>(R.id.configViewPager)
        configViewPager.adapter = viewPageAdapter
        configViewPager.addOnPageChangeListener(this)
        findViewById<TabLayout>(R.id.configTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.configViewPager))
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Whether this rebuilds any page depends on the adapter's getItemPosition; the
        // FragmentStatePagerAdapter default keeps existing pages as they are.
        viewPageAdapter?.notifyDataSetChanged()
    }

}
