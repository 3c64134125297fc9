/*
 * Runs the wizard step that lists hubs found by a scan. The first result appears as a main device
 * with its own connect button, and the rest sit in a list hidden behind a "show more" label.
 * onViewCreated wires the list, the observer and the clicks before requesting scan results, so the
 * first emission finds an attached adapter. Tapping connect on the main card or on a list row
 * opens the connection-states view and then starts a manual connect.
 */
package com.veldevan.viper.features.mhubs.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.mhubs.adapter.MHubWizardAdapter
import com.veldevan.viper.features.mhubs.setBackButtonClickListener
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel

class MHubWizardConnectMultipleDevices : AbsFragment(), MHubWizardAdapter.MHubWizardItemClickListener {

    /**
     * Starts empty and is filled by populateViews; this fragment is passed as the item listener,
     * so row taps arrive at onConnectMHub.
     */
    private var wizardAdapter = MHubWizardAdapter(ArrayList(), this)
    /**
     * Scoped to the activity, so other wizard steps in the same activity share this instance and
     * its state.
     */
    private val viewModel: MHubWizardContainerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MHubWizardContainerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_mhub_wizard_connect_multiple_devices, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRecyclerView()
        setupObservables()
        setupClickListeners()
        viewModel.getScanResults()

        view.setBackButtonClickListener(viewModel)
    }

    override fun onConnectMHub(mHubProcess: MHubProcess) {
        viewModel.openConnectionStatesView()
        viewModel.onManualConnect(mHubProcess)
    }

    private fun setRecyclerView(){
        requireView().findViewById<RecyclerView>(R.id.mhubWizardConnectMultipleContent).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL,false)
            adapter = wizardAdapter
        }
    }

    private fun setupObservables(){
        // Tied to the view lifecycle. An empty result list leaves the views as they are, which
        // also keeps populateViews from calling first() on an empty list.
        viewModel.onScanResults.observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty()){
                populateViews(it)
            }

        })
    }

    private fun setupClickListeners(){
        requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleSkip).setOnClickListener {
            viewModel.onSkipButtonClicked()
        }


        requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleMainDeviceConnect).setOnClickListener {
            // Position 0 is the index populateViews treats as the main device.
            val mHubToConnect = viewModel.getMhubByPosition(0)
            viewModel.openConnectionStatesView()
            viewModel.onManualConnect(mHubToConnect)
        }

        // Expanding is one-way: the label hides itself and reveals the list, and nothing here
        // collapses it again.
        requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleShowMoreLabel).setOnClickListener {
            requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleShowMoreLabel).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.mhubWizardConnectMultipleContent).visibility = View.VISIBLE
        }
    }

    // The first result is shown as the main device, the rest go to the expandable list
    private fun populateViews(results:ArrayList<MHubProcess>){
        // The adapter gets a trimmed copy, so removeAt does not change the observed list.
        val list = ArrayList(results)
        val mainDevice = results.first()

        requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleMainDeviceTitle).apply {
            text = mainDevice.peripheralName
        }

        // This runs again on every new emission, so the else branch must undo the dimming and the
        // disabled connect button.
        if (mainDevice.bluetoothConnected){
            requireView().findViewById<ConstraintLayout>(R.id.mhubWizardConnectMultipleMainDevice).alpha = 0.5f
            requireView().findViewById<ConstraintLayout>(R.id.mhubWizardConnectMultipleMainDevice).isClickable = false
            requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleMainDeviceConnect).isEnabled = false
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.mhubWizardConnectMultipleMainDevice).alpha = 1.0f
            requireView().findViewById<ConstraintLayout>(R.id.mhubWizardConnectMultipleMainDevice).isClickable = true
            requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleMainDeviceConnect).isEnabled = true
        }

        if (results.isNotEmpty()){
            if (results.size > 1){
                requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleShowMoreLabel).apply {
                    visibility = View.VISIBLE
                    // With four results the label is formatted with 3, the number of hubs beyond
                    // the main one.
                    text = java.lang.String.format(
                            resources.getString(R.string.mhub_pairing_screen2_show_more),
                            results.size-1
                    )
                }

                // Index 0 is the main device already shown above, so four results leave three rows
                // for the adapter.
                list.removeAt(0)
                wizardAdapter.onNewContent(list)

            }else{
                requireView().findViewById<TextView>(R.id.mhubWizardConnectMultipleShowMoreLabel).apply {
                    visibility = View.GONE}
                // Drop the main device so that the adapter is left with no other hubs.
                list.removeAt(0)
                wizardAdapter.onNewContent(list)
            }
        }
    }

    companion object{
        @JvmStatic
        fun getInstance() = MHubWizardConnectMultipleDevices()
    }
}
