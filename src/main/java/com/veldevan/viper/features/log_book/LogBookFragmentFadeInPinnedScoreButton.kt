/*
 * Fades the pinned score view in from alpha 0 to 1 over one second on the main dispatcher, and
 * does nothing when that view is null. The view is made visible as the animation starts, so it may
 * begin hidden. It is drawn on a hardware layer only while the fade runs.
 */
package com.veldevan.viper.features.log_book

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import kotlinx.coroutines.withContext

/**
 * Contains the implementation of the [LogBookFragment.fadeInPinnedScoreButton].
 */
internal suspend fun LogBookFragment.fadeInPinnedScoreButtonBody() =
    withContext(dispatcherProvider.main) {
        if (pinnedScoreView != null) {
            pinnedScoreView!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            val fadeInAnimator = ObjectAnimator.ofFloat(pinnedScoreView!!, "alpha", 0.0f, 1.0f)
            fadeInAnimator.duration = 1000L
            val animatorSet = AnimatorSet()
            animatorSet.play(fadeInAnimator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    pinnedScoreView?.visibility = View.VISIBLE
                    super.onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Dropping the layer returns the view to normal rendering once the fade no
                    // longer needs it.
                    pinnedScoreView!!.setLayerType(View.LAYER_TYPE_NONE, null)
                }
            })
            animatorSet.start()
        }
    }
