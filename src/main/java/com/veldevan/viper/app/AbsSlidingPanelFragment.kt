/*
 * Fragment counterpart of the sliding-panel base: it builds the same shared frame around the
 * subclass layout and drives the curtain and action panel through the fragment's root view.
 * onCreateView only inflates. The panel listener, actions and observers are attached in
 * onViewCreated, and the observers use viewLifecycleOwner so they stop when the view is destroyed.
 * Each resume checks whether a configuration issue dialog should appear and shows it unless one
 * with its tag is already attached. The panel helpers go through requireView, so they may only be
 * called while the view exists.
 */
package com.veldevan.viper.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.interaction.LiveEventUtils
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.PortalExceptionEvent
import com.veldevan.viper.R
import com.veldevan.viper.dialog.InfoDialog
import com.veldevan.viper.features.configuration_check.ConfigurationIssueDialog
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.FirebaseEventUtils
import com.veldevan.viper.view.ActionPanel
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import timber.log.Timber

abstract class AbsSlidingPanelFragment : AbsFragment(), ActionPanel.Listener {
    /**
     * The default empty list hides the panel when the view is created.
     */
    protected open fun getActions(): List<ActionPanel.Action> {
        return emptyList()
    }

    override fun onActionClicked(action: Int) {
        super.onActionClicked(action)
    }

    /**
     * Nested into the shared frame's mainContainer by onCreateView.
     */
    @get:LayoutRes
    protected abstract val mainLayout: Int

    @get:IdRes
    protected abstract val loaderViewId: Int

    /**
     * Called for each non-null selected vehicle while the view lifecycle is at least started. The
     * default does nothing.
     */
    protected open fun onVehicleSelected(vehicle: InsuredVehicle) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view is inflated against the container without attaching, because the fragment
        // manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_abs_sliding_panel, container, false)

        view?.let {
            // The subclass layout attaches directly into the shared frame's mainContainer.
            inflater.inflate(mainLayout, view.findViewById(R.id.mainContainer), true)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {

            }

            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                // The curtain is visible only while the panel is fully expanded. Any other state
                // hides it.
                requireView().findViewById<FrameLayout>(R.id.curtainView)?.let {
                    it.visibility = if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) View.VISIBLE else View.GONE
                }
            }
        })

        configureActionPanel(getActions())

        setupObservables()
    }
    
    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so the dialog can appear again after it was dismissed
        // if the condition still holds.
        if(shouldShowConfigurationIssueAlert())
            showConfigurationIssueAlert()
    }

    private fun setupObservables() {
        // Using viewLifecycleOwner rather than the fragment means a recreated view does not leave
        // an observer tied to the old one.
        PortalApiClient.getInstance().selectedInsuredVehicleLive.observe(viewLifecycleOwner, Observer { insuredVehicle: InsuredVehicle? ->
            Timber.d("Selected vehicle: ${insuredVehicle?.fullFriendlyName}")
            insuredVehicle?.let {
                onVehicleSelected(insuredVehicle)

                MyApp.getInstance().checkSmartDrive()
            }
        })

        // Each portal exception emitted while the view exists is logged to Firebase.
        // An object, not a lambda: a lambda that captures nothing is one shared instance, and
        // LiveData refuses the same observer for a second fragment's lifecycle.
        LiveEventUtils().livePortalException.observe(viewLifecycleOwner, object : Observer<PortalExceptionEvent> {
            override fun onChanged(portalException: PortalExceptionEvent) = FirebaseEventUtils.logPortalException(portalException)
        })
    }

    /**
     * With non-empty actions, it installs them, makes this fragment the listener, and collapses
     * the panel or expands it 300 ms later when openPanel is true. An empty list clears the
     * listener and hides the panel.
     */
    protected fun configureActionPanel(actions: List<ActionPanel.Action>, openPanel: Boolean = false) {
        if(actions.isNotEmpty()) {
            requireView().findViewById<ActionPanel>(R.id.actionPanel).setActions(actions)
            requireView().findViewById<ActionPanel>(R.id.actionPanel).listener = this
            if(openPanel)
                requireView().findViewById<ActionPanel>(R.id.actionPanel).postDelayed({ openActionPanel() }, 300)
            else
                closeActionPanel()
        } else {
            requireView().findViewById<ActionPanel>(R.id.actionPanel).listener = null
            hideActionPanel()
        }
    }

    protected fun closeActionPanel() {
        requireView().findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    protected fun openActionPanel() {
        requireView().findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    protected fun hideActionPanel() {
        requireView().findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState = SlidingUpPanelLayout.PanelState.HIDDEN
    }

    /**
     * This uses view rather than requireView, so it does nothing when the view is gone or the id
     * is not found.
     */
    protected fun showLoader(show: Boolean) {
        view?.findViewById<View?>(loaderViewId)?.let { view: View? ->
            view?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Zero, which is the default, falls back to the generic_error string.
     */
    protected fun showError(@StringRes resId: Int = 0) {
        showError(getString(if (resId != 0) resId else R.string.generic_error))
    }

    protected fun showError(msg: String) {
        InfoDialog.show(this, null, null, msg)
    }

    /**
     * Has no effect unless the host activity is a MainActivity.
     */
    protected fun disableVehiclePicker() {
        (activity as? MainActivity)?.disableVehiclePicker()
    }

    protected fun enableVehiclePicker() {
        (activity as? MainActivity)?.enableVehiclePicker()
    }

    /**
     * Configuration Issue
     */
    private fun shouldShowConfigurationIssueAlert(): Boolean {
        // True only when the portal client reports no smart-drive unit for the user and the
        // configuration restricts recording to beacon trips.
        return (!PortalApiClient.getInstance().userHasAtLeastOneSmartDriveUnit() && ConfigHelper.shouldRecordOnlyBeaconTrips())
    }
    
    private fun showConfigurationIssueAlert() {
        requireActivity().apply {
            // The tag lookup keeps repeated resumes from stacking a second dialog while one is
            // still attached.
            if(supportFragmentManager.findFragmentByTag("ConfigurationIssueDialog") == null)
                ConfigurationIssueDialog.createInstance().show(supportFragmentManager, "ConfigurationIssueDialog")
        }
    }

}
