/*
 * Fades the pinned score view out from alpha 1 to 0 over one second on the main dispatcher, and
 * does nothing when that view is null. Like the fade-in, it uses a hardware layer only while the
 * animation runs.
 */
package com.veldevan.viper.features.log_book

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import kotlinx.coroutines.withContext

/**
 * Contains the implementation of the [LogBookFragment.fadeOutPinnedScoreButton].
 */
internal suspend fun LogBookFragment.fadeOutPinnedScoreButtonBody() =
    withContext(dispatcherProvider.main) {
        if (pinnedScoreView != null) {
            pinnedScoreView!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            val fadeOutAnimator = ObjectAnimator.ofFloat(pinnedScoreView!!, "alpha", 1.0f, 0f)
            fadeOutAnimator.duration = 1000L
            val animatorSet = AnimatorSet()
            animatorSet.play(fadeOutAnimator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    pinnedScoreView!!.setLayerType(View.LAYER_TYPE_NONE, null)
                    // Setting GONE only after the fade lets the view be seen dimming before it
                    // gives up its layout space. The fade-in sets it back to VISIBLE.
                    pinnedScoreView!!.visibility = View.GONE
                    super.onAnimationEnd(animation)
                }
            })
            animatorSet.start()
        }
    }
