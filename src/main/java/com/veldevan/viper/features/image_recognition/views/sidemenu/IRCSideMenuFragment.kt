/*
 * Adapts the image-recognition base fragment to run inside MainActivity. The menu button forwards
 * taps to MainActivity, and the navigation adapter is read from the RecyclerView in MainActivity's
 * layout. Both overrides cast requireActivity() to MainActivity, so any other host throws
 * ClassCastException.
 */
package com.veldevan.viper.features.image_recognition.views.sidemenu

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.features.image_recognition.views.IRCBaseFragment
import com.veldevan.viper.features.navigation.NavigationAdapter
import com.veldevan.viper.features.shared.MainActivity

class IRCSideMenuFragment : IRCBaseFragment() {

    override fun setMenuClickListener() {
        view!!.findViewById<ConstraintLayout>(com.veldevan.viper.R.id.menuButton).apply {
            this.setOnClickListener {
                // this method is living in MainActivity
                (requireActivity() as MainActivity).onMenuItemClicked()
            }
        }
    }

    override fun retrieveNavigationAdapter(): NavigationAdapter {
        // The RecyclerView id comes from the lifeDriveBLE R class, and the cast needs that list's
        // adapter to already be a NavigationAdapter.
        val recyclerView = (requireActivity() as MainActivity).findViewById<View>(com.veldevan.lifeDriveBLE.R.id.recyclerView) as RecyclerView
        return recyclerView.adapter as NavigationAdapter
    }
}
