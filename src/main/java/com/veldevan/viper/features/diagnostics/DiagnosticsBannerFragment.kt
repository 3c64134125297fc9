/*
 * A banner whose visibility follows a DiagnosticsViewModel of its own. Two inputs feed
 * updateVisibility: the model's status LiveData and the hidden flag set by hide and reset. The
 * banner shows only when the flag is clear and the status is exactly false. Sensor monitoring runs
 * only between onResume and onPause. The model and binding live as long as the view and are
 * dropped in onDestroyView. After that, hide and reset only set the flag, which takes effect when
 * the next view's observer fires.
 */
package com.veldevan.viper.features.diagnostics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.databinding.FragmentBannerDiagnosticsBinding
import com.veldevan.viper.features.settings.SettingsSubitemActivity

/**
 * The banner MainActivity shows while the diagnostics checklist flags a problem; a tap opens the
 * checklist. hide() keeps it hidden until reset().
 */
class DiagnosticsBannerFragment : Fragment() {

    private var binding: FragmentBannerDiagnosticsBinding? = null
    private var diagnosticsViewModel: DiagnosticsViewModel? = null
    private var hidden = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentBannerDiagnosticsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.titleTextView?.text = getString(R.string.diagnostics_screen_title)
        view.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsSubitemActivity::class.java)
                .putExtra(SettingsSubitemActivity.TITLE_KEY, getString(R.string.diagnostics_screen_title))
                .putExtra(SettingsSubitemActivity.FRAGMENT_TYPE_KEY, DiagnosticsFragment.FRAGMENT_KEY))
        }
        // Starts gone so nothing shows before the model reports a status.
        view.visibility = View.GONE
        // The observer uses viewLifecycleOwner, so it stops with the view. Every status change
        // reapplies both the status and the hidden flag.
        diagnosticsViewModel = DiagnosticsViewModel(MyApp.instance, viewLifecycleOwner).also { model ->
            model.currentDiagnosticsStatus.observe(viewLifecycleOwner) { updateVisibility() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so sensor changes are watched only while the fragment is resumed.
        diagnosticsViewModel?.startMonitoringSensorChanges()
    }

    override fun onPause() {
        super.onPause()
        diagnosticsViewModel?.stopMonitoringSensorChanges()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once these are null, updateVisibility changes nothing until a new view is created.
        binding = null
        diagnosticsViewModel = null
    }

    fun hide() {
        hidden = true
        updateVisibility()
    }

    fun reset() {
        hidden = false
        updateVisibility()
    }

    private fun updateVisibility() {
        // Only an explicit false counts as a problem; null (no status yet, or no model) and true
        // keep the banner gone. Example: hidden false with status false gives VISIBLE, while
        // status null gives GONE.
        val problem = diagnosticsViewModel?.currentDiagnosticsStatus?.value == false
        binding?.root?.visibility = if (!hidden && problem) View.VISIBLE else View.GONE
    }
}
