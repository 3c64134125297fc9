/*
 * Adapts the image-recognition base fragment to run inside ImageRecognitionActivity, which is
 * cached in onCreate. The menu button and the navigation adapter lookup both go through that
 * cached activity rather than re-reading requireActivity().
 */
package com.veldevan.viper.features.image_recognition.views.singlescreen

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.features.image_recognition.views.IRCBaseFragment
import com.veldevan.viper.features.image_recognition.views.ImageRecognitionActivity
import com.veldevan.viper.features.navigation.NavigationAdapter

class IRCSingleScreenFragment : IRCBaseFragment() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var imageRecognitionActivity: ImageRecognitionActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if this fragment is attached to any other activity.
        imageRecognitionActivity = requireActivity() as ImageRecognitionActivity
    }

    override fun setMenuClickListener() {
        view!!.findViewById<ConstraintLayout>(com.veldevan.viper.R.id.menuButton).apply {
            this.setOnClickListener {
                // this method is living in ImageRecognitionActivity
                imageRecognitionActivity.onMenuItemClicked()
            }
        }
    }


    override fun retrieveNavigationAdapter(): NavigationAdapter {
        // The RecyclerView id is taken from the lifeDriveBLE R class; its adapter must be a
        // NavigationAdapter or the cast below fails.
        val recyclerView = imageRecognitionActivity.findViewById<View>(com.veldevan.lifeDriveBLE.R.id.recyclerView) as RecyclerView
        return recyclerView.adapter as NavigationAdapter
    }
}
