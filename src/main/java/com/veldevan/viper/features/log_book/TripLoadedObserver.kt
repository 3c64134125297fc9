/*
 * Reacts to a trip-loaded signal that carries no value. Each time the observed data changes, it
 * launches a coroutine in the fragment's scope, switches to the main dispatcher, shows the log
 * book root layout, hides the trip loader and enables the fragment's dropdowns.
 */
package com.veldevan.viper.features.log_book

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veldevan.viper.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TripLoadedObserver<T> constructor(private val fragment: LogBookFragment) :
    Observer<Void> {

    override fun onChanged(t: Void?) {
        fragment.coroutineScope.launch {
            withContext(fragment.dispatcherProvider.main) {
                val constLayout =
                    fragment.view!!.findViewById<ConstraintLayout>(R.id.fragmentLogBookRoot)
                constLayout.visibility = View.VISIBLE

                val progressBar = fragment.view!!.findViewById<ProgressBar>(R.id.tripLoader)
                progressBar.visibility = View.GONE

                fragment.enableDropdowns()
            }
        }

    }
}
