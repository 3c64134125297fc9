/*
 * Puts the log book fragment into its loading state whenever the observed event fires; the value
 * it carries is ignored. The work runs on the fragment's coroutine scope and switches to the main
 * dispatcher, so views are only touched on the main thread.
 */
package com.veldevan.viper.features.log_book

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veldevan.viper.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SetupObservablesObserver(private val fragment: LogBookFragment) : Observer<Void?>  {
    override fun onChanged(v: Void?) {
        fragment.coroutineScope.launch {
            withContext(fragment.dispatcherProvider.main) {
                // The root layout and the trip loader are both made visible and the empty text
                // hidden. `fragment.view` must exist when this runs, because `!!` throws if it is
                // null.
                fragment.view!!.findViewById<ConstraintLayout>(R.id.fragmentLogBookRoot).visibility = View.VISIBLE
                fragment.showEmptyContentText(false)
                fragment.view!!.findViewById<ProgressBar>(R.id.tripLoader).visibility = View.VISIBLE
                fragment.onScoreContainerCollapsed()
                fragment.disableDropdowns()
            }
        }
    }
}
