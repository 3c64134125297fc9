/*
 * Supplies a two-page pager: position 0 gets a new acceleration config fragment and any other
 * position a new beacon config fragment. The state-saving base class can destroy and restore
 * pages, and only the visible page is resumed.
 */
package com.veldevan.viper.features.configurable.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.veldevan.viper.features.configurable.AccelerationConfigFragment
import com.veldevan.viper.features.configurable.BeaconConfigFragment

class ConfigurableViewPagerAdapter(private val context: Context, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AccelerationConfigFragment()
            else -> BeaconConfigFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // Titles cover positions 0 and 1; "Other" only shows for a position at or beyond
            // getCount.
            0 -> "Exceptions"
            1 -> "Beacons"
            else -> "Other"
        }
    }

    /**
     * This count bounds the positions the pager requests, so it must change with getItem and
     * getPageTitle.
     */
    override fun getCount(): Int = 2
}
