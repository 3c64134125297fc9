/*
 * Adapts the session base fragment to run inside MainActivity, wiring menuButton (an ImageView in
 * this layout) to MainActivity's onMenuItemClicked.
 */
package com.veldevan.viper.features.image_recognition.views.sidemenu

import android.widget.ImageView
import com.veldevan.viper.features.image_recognition.views.SessionBaseFragment
import com.veldevan.viper.features.shared.MainActivity

class SessionSideMenuFragment : SessionBaseFragment() {

    override fun setMenuClickListener() {
        // view!! throws if this runs before the view is created or after it is destroyed.
        view!!.findViewById<ImageView>(com.veldevan.viper.R.id.menuButton).apply {
            this.setOnClickListener {
                // this method is living in MainActivity
                (requireActivity() as MainActivity).onMenuItemClicked()
            }
        }
    }
}
