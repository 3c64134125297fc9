/*
 * Hosts a multi-screen MHub setup wizard inside one fragment. An activity-scoped view model says
 * which screen to show, and this container swaps the matching child fragment into
 * mhubWizardFragmentLayout. The child screens get the view model from the same activity, so they
 * share this instance and report their clicks through it. The container reacts to the connect,
 * skip and scanner-error events, and sends connect requests as a local broadcast carrying the
 * peripheral address. Closing pops the back stack inside MainActivity and restores its action bar
 * and drawer; in any other host activity it finishes the activity.
 */
package com.veldevan.viper.features.mhubs.wizard

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast.LENGTH_SHORT
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.veldevan.ibeacons.scpBluetoothScanner.common.scpBluetoothScannerErrorLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubErrorType
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel.View.CONNECTING_MULTIPLE
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel.View.CONNECTION_STATES
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel.View.SCANNING
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel.View.SUCCESS
import com.veldevan.viper.features.shared.MainActivity
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import es.dmoral.toasty.Toasty

class MHubWizardContainer : AbsFragment() {

    /**
     * Scoped to the activity rather than to this fragment, so each wizard screen that asks the
     * same provider gets this same instance, and their events reach the observers below.
     */
    private val viewModel: MHubWizardContainerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MHubWizardContainerViewModel::class.java)
    }
    /**
     * Set in onViewCreated; until then it is null, and requestMhubManualConnection sends nothing.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        lockSideMenu()

        // Requested before any view exists; the wizardView observer set up in onViewCreated is
        // what turns the requested screen into a fragment transaction.
        viewModel.openScanningView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mhub_wizard_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        view.setBackButtonClickListener()
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again if the view is recreated.
        setupObservables()
    }

    private fun setupObservables() {
        viewModel.wizardView.observe(viewLifecycleOwner, Observer { screenName ->
            showNextWizardScreen(screenName)
        })

        viewModel.connectClicked.observe(viewLifecycleOwner, Observer { mhubProcess ->
            requestMhubManualConnection(mhubProcess)
        })

        viewModel.skipButtonClicked.observe(viewLifecycleOwner) {
            closeFragment()
        }

        // The scanner error stream is shared. A missing unit id always shows a toast, a stopped
        // scan is filtered by the current screen, and other error types are ignored here.
        scpBluetoothScannerErrorLiveData.observe(viewLifecycleOwner, Observer {
            when (it.error) {
                MHubErrorType.MISSING_UNIT_ID -> {
                    Toasty.error(
                        requireContext(),
                        "Device is not configured. Missing unit id!",
                        LENGTH_SHORT
                    ).show()
                }
                MHubErrorType.SCAN_STOPPED -> {
                    // A stopped scan is shown only while the scanning screen is showing; that
                    // screen closes the wizard through the skip event. On later screens it is
                    // ignored.
                    if (viewModel.wizardView.value == SCANNING) {
                        val message = it.error.toString()
                        Toasty.error(requireContext(), message, LENGTH_SHORT).show()
                    }
                }
                else -> {

                }
            }
        })
    }

    private fun showNextWizardScreen(view: MHubWizardContainerViewModel.View) {
        // The screen value's text also serves as the fragment tag, which openNextScreen checks so
        // the same screen is not added twice.
        val fragmentTag = view.toString()
        // A screen value outside these four returns early and leaves the current fragment in
        // place.
        val fragment = when (view) {
            SCANNING -> MHubWizardScanning.getInstance()
            CONNECTING_MULTIPLE -> MHubWizardConnectMultipleDevices.getInstance()
            CONNECTION_STATES -> MHubWizardConnectionStates.getInstance()
            SUCCESS -> MHubWizardSuccess.getInstance()
            else -> return
        }

        openNextScreen(fragment, fragmentTag)
    }

    private fun openNextScreen(fragment: Fragment, fragmentTag: String) {
        val activity = requireActivity()
        val transaction = activity.supportFragmentManager.beginTransaction()

        // Replaces only when no fragment with this tag is registered, so a repeated request for a
        // screen that is already added is dropped. The scanning screen is replaced every time, for
        // example when going back to scanning from a later screen.
        if (activity.supportFragmentManager.findFragmentByTag(fragmentTag) == null
            || fragmentTag == SCANNING.toString()
        ) {
            transaction.setCustomAnimations(
                R.anim.in_from_left,
                R.anim.out_to_right,
                R.anim.in_from_left,
                R.anim.out_to_right
            )
            // There is no addToBackStack call, so the back key never steps between wizard screens;
            // back is handled by the key listener instead.
            transaction.replace(R.id.mhubWizardFragmentLayout, fragment, fragmentTag)
                .commit()
        }
    }

    private fun closeFragment() {
        // Outside MainActivity the whole host activity is finished. Inside it, nothing happens
        // when the back stack is empty.
        if (requireActivity() is MainActivity) {
            val supportFragmentManager = requireActivity().supportFragmentManager
            if (supportFragmentManager.backStackEntryCount > 0) {
                val mainActivity = requireActivity() as MainActivity
                // The action bar and drawer come back 300 ms later, after the pop has been
                // requested, while the sliding panel is collapsed right away.
                Handler().postDelayed({
                    mainActivity.showActionBar()
                    mainActivity.unlockDrawer()
                }, 300)
                hideSlidingUpPanel()
                requireActivity().supportFragmentManager.popBackStack()
            }
        } else {
            requireActivity().finish()
        }
    }

    private fun showActionBar() {
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).showActionBar()
        }
    }

    private fun hideActionBar() {
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).hideActionBar()
        }
    }

    private fun hideSlidingUpPanel() {
        // Collapses a panel with this id found in the wizard's own view and one found in the
        // activity. If either lookup finds nothing, that step is skipped.
        view?.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout)
            ?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        requireActivity().findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout)
            ?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
    }

    private fun unlockSideMenu() {
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).unlockDrawer()
        }
    }

    private fun lockSideMenu() {
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).lockDrawer()
        }
    }

    private fun View.setBackButtonClickListener() {
        // The view must be focusable and focused to receive key events at all; without this, the
        // listener below would never see the back key.
        isFocusableInTouchMode = true
        requestFocus()
        this.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    viewModel.onBackButtonClicked()
                    closeFragment()
                }
                true
            } else {
                false
            }
        }
    }

    private fun requestMhubManualConnection(mhubProcess: MHubProcess) {
        val intent = Intent()
        // The action and the extra key must match what a receiver registered on the same local
        // broadcast manager listens for.
        intent.action = "MHUB_BROADCAST_ACTION_REQUEST_BLE_CONNECTION"
        intent.putExtra("MHUB_ADDRESS_EXTRA_KEY", mhubProcess.peripheralAddress)
        localBroadcastManager?.sendBroadcast(intent)
    }

    companion object {
        /**
         * A factory with no arguments; the fragment carries no arguments bundle.
         */
        @JvmStatic
        fun getInstance(): MHubWizardContainer {
            return MHubWizardContainer()
        }
    }
}
