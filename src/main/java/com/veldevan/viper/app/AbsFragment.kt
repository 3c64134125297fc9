/*
 * Base fragment that logs the concrete subclass name each time it starts.
 */
package com.veldevan.viper.app

import androidx.fragment.app.Fragment
import timber.log.Timber

abstract class AbsFragment : Fragment() {

    override fun onStart() {
        super.onStart()
        Timber.i("Opening ${javaClass.simpleName}")
    }

}
