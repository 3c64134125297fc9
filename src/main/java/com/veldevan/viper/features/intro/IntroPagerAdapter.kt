/*
 * Supplies one IntroPagerFragment per entry in screensList, passing the page type as its enum name
 * and attaching the shared listener. The listener is set both when a fragment is created and when
 * an existing one is reused.
 */
package com.veldevan.viper.features.intro

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.veldevan.viper.features.intro.IntroPagerFragment.PageType

class IntroPagerAdapter(
    fragmentManager: FragmentManager,
    private val pageEventsListener: IntroPageListener,
    private val screensList: List<PageType>
) : FragmentPagerAdapter(
    fragmentManager
) {
    override fun getItem(position: Int): Fragment {
        val introPagerFragment = IntroPagerFragment()
        val bundle = Bundle()
        // The fragment receives the enum name as a string under ARG_PAGE_TYPE, not the enum
        // itself.
        bundle.putString("ARG_PAGE_TYPE", screensList[position].name)
        introPagerFragment.arguments = bundle
        introPagerFragment.setPageEventsListener(pageEventsListener)
        return introPagerFragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // FragmentPagerAdapter can return a fragment restored from the FragmentManager without
        // calling getItem, so the listener is attached again here.
        val fragment = super.instantiateItem(container, position)
        (fragment as? IntroPagerFragment)?.setPageEventsListener(pageEventsListener)
        return fragment
    }

    override fun getCount(): Int {
        return screensList.size
    }
}
