/*
 * Shows the consents in a list and passes user input to ConsentsViewModel, which replies through
 * LiveData streams observed with the fragment as lifecycle owner. Observers are registered in
 * onCreate. onViewCreated then reads the view mode, sets the layout manager and wires the continue
 * button. List data, loader visibility and one-off actions each come on their own stream, and
 * calls that touch the adapter are posted to the list view. How the screen finishes depends on the
 * view mode: intro hands over to ConsentsActivity, while settings only shows a success toast.
 */
package com.veldevan.viper.features.consents

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.features.consents.adapter.ConsentsAdapter
import com.veldevan.viper.features.consents.consent_required_popup.ConsentRequiredDialog
import com.veldevan.viper.utils.className

import es.dmoral.toasty.Toasty

@SuppressLint("NonConstantResourceId")
class ConsentsFragment : BaseFragment() {

    override val contentLayout = R.layout.fragment_consents
    override val showTopBgImage = false

    private val viewModel: ConsentsViewModel by viewModels()

    /**
     * The adapter starts empty and lives as long as the fragment, not its view, so the same
     * instance is reused after the view is rebuilt. Both callbacks go straight to the view model.
     */
    private val consentsAdapter = ConsentsAdapter(
        arrayListOf(),
        onConsentChecked = { content, consentChecked ->
            viewModel.onConsentChecked(content, consentChecked)
        },
        onCheckAllConsents = {
            viewModel.onCheckAllConsents(it)
        }
    )

    companion object {
        val TAG: String = className()

        const val FRAGMENT_KEY = "ConsentsFragment"
        const val NO_ITEMS = 0

        const val KEY_VIEW_MODE = "KEY_VIEW_MODE"

        // Wraps the mode in ConsentsOpenedViewMode so it can travel as a Parcelable argument,
        // which retrieveViewMode reads back under KEY_VIEW_MODE.
        fun newInstance(viewMode: ConsentsViewModel.ViewMode) = ConsentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_VIEW_MODE, ConsentsOpenedViewMode(viewMode))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view mode reaches the view model before the continue button is wired, and
        // finishConsents branches on that mode later.
        retrieveViewMode()
        setupListView()
        setupClickListeners()
    }

    private fun setObservables() {
        viewModel.uiModel.observe(this) { consents -> updateUi(consents) }
        viewModel.action.observe(this) { action -> handleAction(action) }
        // Both loader streams are used only as signals: the emitted value is ignored, and the
        // loader view is looked up again on each emission.
        viewModel.showLoader.observe(this) { requireView().findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE }
        viewModel.hideLoader.observe(this) { requireView().findViewById<ProgressBar>(R.id.loader).visibility = View.GONE }
    }

    private fun updateUi(consents: ArrayList<Any>) {
        // The adapter is attached whenever the list view does not hold it yet, so a recreated
        // view gets it again and later updates reuse the already attached adapter.
        if (requireView().findViewById<RecyclerView>(R.id.consentContent).adapter !== consentsAdapter) {
            requireView().findViewById<RecyclerView>(R.id.consentContent).adapter = consentsAdapter
        }

        when (consents.isNotEmpty()) {
            true -> {
                requireView().findViewById<RecyclerView>(R.id.consentContent).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.consentsEmpty).visibility = View.GONE
                // The data goes to the adapter in a posted task, so the visibility change above is
                // applied first. An empty list leaves the adapter's old data in place and only
                // shows the empty-state text.
                requireView().findViewById<RecyclerView>(R.id.consentContent).post {
                    consentsAdapter.updateData(consents)
                }
            }
            false -> {
                requireView().findViewById<RecyclerView>(R.id.consentContent).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.consentsEmpty).visibility = View.VISIBLE
            }
        }
    }

    private fun handleAction(action: ConsentsViewModel.Action) {
        when (action) {
            ConsentsViewModel.Action.ShowConsentRequirementPopup -> openConsentRequirementPopup()
            ConsentsViewModel.Action.ShowConsentsUpdatedFailed -> showConsentsUpdateFailedError()
            ConsentsViewModel.Action.FinishConsentScreen -> finishConsents()
            ConsentsViewModel.Action.UpdateContent -> updateContentState()
            ConsentsViewModel.Action.UncheckAgreeWithAllConsents -> uncheckAgreeWithAllConsents()
            ConsentsViewModel.Action.CheckAgreeWithAllConsents -> checkAgreeWithAllConsents()
        }
    }

    private fun retrieveViewMode() {
        // A missing or unreadable argument falls back to INTRO mode.
        val viewMode = arguments?.getParcelable<ConsentsOpenedViewMode>(KEY_VIEW_MODE)?.mode ?: ConsentsViewModel.ViewMode.INTRO
        viewModel.onSetViewMode(viewMode)
    }

    private fun openConsentRequirementPopup() {
        // Looking up the tag first stops a second dialog from stacking when the action fires again
        // while one is still showing.
        if (requireActivity().supportFragmentManager.findFragmentByTag("ConsentRequiredDialog") == null) {
            ConsentRequiredDialog.createInstance().show(requireActivity().supportFragmentManager, "ConsentRequiredDialog")
        }
    }

    private fun finishConsents() {
        when (viewModel.viewMode) {
            // This branch casts the host to ConsentsActivity, so intro mode needs that activity as
            // host. It reports the finish and then loads the main screen.
            ConsentsViewModel.ViewMode.INTRO -> {
                (requireActivity() as ConsentsActivity).finishButtonClicked()
                (requireActivity() as ConsentsActivity).loadMainScreen()
            }
            ConsentsViewModel.ViewMode.SETTINGS -> {
                Toasty.success(requireContext(), getString(R.string.success), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateContentState() {
        // Like the other adapter calls, the state refresh is posted, so it runs after the work
        // already queued on the list view.
        requireView().findViewById<RecyclerView>(R.id.consentContent).post {
            consentsAdapter.updateState()
        }
    }

    private fun showConsentsUpdateFailedError() {
        Toasty.error(
            requireContext(),
            getString(R.string.consent_update_failed_error),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun uncheckAgreeWithAllConsents() {
        requireView().findViewById<RecyclerView>(R.id.consentContent).post {
            consentsAdapter.uncheckAgreeWithAllConsents()
        }
    }

    private fun checkAgreeWithAllConsents() {
        requireView().findViewById<RecyclerView>(R.id.consentContent).post {
            consentsAdapter.checkAgreeWithAllConsents()
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.continueButton).setOnClickListener {
            viewModel.onContinueButtonClicked()
        }
    }

    private fun setupListView() {
        // Gives the list a vertical linear layout, which the RecyclerView needs before it can lay
        // out any items.
        requireView().findViewById<RecyclerView>(R.id.consentContent).layoutManager =
            LinearLayoutManager(context)
    }

}
