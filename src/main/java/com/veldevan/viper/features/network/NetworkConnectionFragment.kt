/*
 * The strip's state is held in the visible flag as well as on the view. That way show() and hide()
 * calls made while no view exists are applied when onViewCreated runs.
 */
package com.veldevan.viper.features.network

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veldevan.viper.R
import com.veldevan.viper.databinding.ViewNetworkConnectionBinding

/** The "no network connection" strip the activities show while the network is lost. It starts hidden. */
class NetworkConnectionFragment : Fragment() {

    private var binding: ViewNetworkConnectionBinding? = null
    /**
     * Survives view recreation, unlike the binding.
     */
    private var visible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewNetworkConnectionBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.networkConnectionInfo?.text = getString(R.string.network_connection_none)
        // Re-applies the last show() or hide() to the new view.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun show() {
        visible = true
        // With no view, only the flag changes; the view picks it up later.
        binding?.root?.visibility = View.VISIBLE
    }

    fun hide() {
        visible = false
        binding?.root?.visibility = View.GONE
    }
}
