package com.veldevan.viper.features.mbeacons.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.veldevan.viper.features.mbeacons.BeaconsFragment
import com.veldevan.viper.features.mbeacons.MBeaconsItem

/** One page per configured mBeacons tab, in the configuration's order; the tab title is the item's id. */
class MBeaconViewPagerAdapter(context: Context, private val items: List<MBeaconsItem>, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = items.size

    override fun getItem(position: Int): Fragment = when (items[position]) {
        MBeaconsItem.BEACONS -> BeaconsFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = items[position].id
}
