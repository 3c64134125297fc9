/*
 * Adapts the session base fragment to run inside ImageRecognitionActivity, caching that activity
 * in onCreate so the menu button's click can forward to its onMenuItemClicked.
 */
package com.veldevan.viper.features.image_recognition.views.singlescreen

import android.os.Bundle
import android.widget.ImageView
import com.veldevan.viper.features.image_recognition.views.ImageRecognitionActivity
import com.veldevan.viper.features.image_recognition.views.SessionBaseFragment

class SessionSingleScreen : SessionBaseFragment() {

    lateinit var imageRecognitionActivity: ImageRecognitionActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host is not ImageRecognitionActivity; the listener set
        // below relies on this field being assigned first.
        imageRecognitionActivity = requireActivity() as ImageRecognitionActivity
    }


    override fun setMenuClickListener() {
        view!!.findViewById<ImageView>(com.veldevan.viper.R.id.menuButton).apply {
            this.setOnClickListener {
                // this method is living in ImageRecognitionActivity
                imageRecognitionActivity.onMenuItemClicked()
            }
        }
    }

}
