/*
 * Plays the splash animation while the app configures itself, then routes to the main or login
 * screen. Two flags gate the exit: configuration completion sets applicationIsReady, and the end
 * of the slide-up sets startAnimationFinished. Whichever of the two callbacks arrives second
 * triggers fadeOutCar. The fade-in launches the slide-up as soon as it starts, and the end of the
 * fade-out calls loadScreen, which picks the target screen by login state.
 */
package com.veldevan.viper.features.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.setupStatusBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class SplashActivity : AbsActivity() {

	/**
	 * Set only when the slide-up ends; onConfigurationFinished checks it so that a fast
	 * configuration waits for the animation.
	 */
	var startAnimationFinished: Boolean = false
	/**
	 * Set when configureApp reports completion; checked when the slide-up ends so that a slow
	 * configuration is waited for.
	 */
	var applicationIsReady: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_splash)
		setupStatusBar()

		// Configuration starts here on each creation, while animations start in onResume, so
		// either may finish first.
		MyApp.instance.configureApp {
			onConfigurationFinished()
		}
	}

	override fun onResume() {
		super.onResume()
		// Runs again on every resume, restarting the fade-in and the slide-up.
		runAnimations()
	}

	private fun onConfigurationFinished() {
		Timber.i("applicationIsReady")
		applicationIsReady = true

		if (startAnimationFinished)
			fadeOutCar()
	}

	private fun runAnimations() {
		GlobalScope.launch(Dispatchers.Main) {
			val logoFadeIn = ObjectAnimator.ofFloat(
				findViewById<ConstraintLayout>(R.id.splashScreenImageContainer),
				"alpha",
				0.0f,
				1.0f
			).apply {
				duration = 1000L
			}

			AnimatorSet().apply {
				play(logoFadeIn)
				// The slide-up begins together with the fade-in, not after it.
				addListener(object : AnimatorListenerAdapter() {
					override fun onAnimationStart(animation: Animator ) {
						super.onAnimationStart(animation)
						slideUpAnimation()
					}
				})
				start()
			}
		}
	}

	private fun fadeOutCar() {
		GlobalScope.launch(Dispatchers.Main) {
			// Fades the container from fully visible to transparent in 200 ms before leaving the
			// screen.
			val logoFadeOut = ObjectAnimator.ofFloat(
				findViewById<ConstraintLayout>(R.id.splashScreenImageContainer),
				"alpha",
				1.0f,
				0.0f
			).apply {
				duration = 200L
			}

			AnimatorSet().apply {
				play(logoFadeOut)
				addListener(object : AnimatorListenerAdapter() {
					override fun onAnimationEnd(animation: Animator ) {
						super.onAnimationEnd(animation)
						// Navigation happens only after the fade-out has finished.
						loadScreen()
					}
				})
				start()
			}
		}
	}

	internal fun slideUpAnimation() {
		val slideUpAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
		slideUpAnimation.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation) {
			}

			override fun onAnimationEnd(animation: Animation) {
				startAnimationFinished = true
				Timber.i("startAnimationFinished")

				if (applicationIsReady) {
					Timber.i("starting fadeOutCar")
					fadeOutCar()
				}
			}

			override fun onAnimationRepeat(animation: Animation) {}
		})

		// The container is made visible before the slide-up starts on it.
		findViewById<ConstraintLayout>(R.id.splashScreenImageContainer).visibility = View.VISIBLE
		findViewById<ConstraintLayout>(R.id.splashScreenImageContainer).startAnimation(slideUpAnimation)
	}

	private fun impersonateUser(token: String) {
		loadScreen()
	}

	internal fun loadScreen() {
		Timber.i("loadScreen")

		// Login state alone decides between the main and the authentication screen.
		if (MyApp.instance.isLoggedIn()) {
			loadMainScreen()
		} else {
			loadLoginScreen()
		}
	}

	private fun loadLoginScreen() {
		MyApp.instance.openAuthenticationScreen(this)
	}

	private fun loadMainScreen() {
		MyApp.instance.openMainScreen(this)
	}
}
