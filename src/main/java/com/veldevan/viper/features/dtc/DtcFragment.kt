/*
 * Shows the selected vehicle's diagnostic trouble codes in six fixed on-screen slots, with a
 * detail dialog for a tapped code and a button that opens the full list. Selecting a vehicle asks
 * DtcViewModel for content. The ViewModel's dtcContent LiveData then drives the screen: every
 * update first hides all slots, then either shows the empty label or fills the first slots in list
 * order. Separate LiveData events toggle the loading container and the empty label. Each slot's
 * click constant equals the list index that showErrors writes into that slot, so a tap can look up
 * the code it displays.
 */
package com.veldevan.viper.features.dtc

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.veldevan.portalapiclient.models.Dtc
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsSlidingPanelFragment
import com.veldevan.viper.dialog.DtcDetailedDialog
import com.veldevan.viper.utils.openFragment
import es.dmoral.toasty.Toasty

class DtcFragment : AbsSlidingPanelFragment() {

    /**
     * Slot ids used as click positions: each value is also the list index shown in that slot,
     * since showErrors fills slots in the order 0 to 5 given here.
     */
    companion object {
        const val DTC_ERROR_TOP_LEFT = 0
        const val DTC_ERROR_TOP_RIGHT = 1
        const val DTC_ERROR_BOTTOM_LEFT = 2
        const val DTC_ERROR_BOTTOM_RIGHT = 3
        const val DTC_ERROR_MIDDLE_LEFT = 4
        const val DTC_ERROR_MIDDLE_RIGHT = 5
        /**
         * Also the slot count. A list larger than this shows the show-more button: 7 codes fill
         * all six slots and show the button, while exactly 6 fill them and hide it.
         */
        const val DTC_ERROR_MAXIMUM_THRESHOLD = 6
    }

    /**
     * Layout and loader view ids handed to the base class through these overrides.
     */
    override val mainLayout: Int = R.layout.fragment_dtc
    override val loaderViewId: Int = R.id.dtcLoader

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it is kept across configuration
     * changes; it is first created when setObservables runs in onCreate.
     */
    private val viewModel: DtcViewModel by lazy { ViewModelProvider(this).get(DtcViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered once per fragment instance here rather than per view. LiveData
        // delivers only while this owner is at least started, which comes after the view exists,
        // so the observers' requireView calls have a view.
        setObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners need the inflated views, so they are attached here and again whenever the view
        // is recreated.
        setClickListeners()
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        super.onVehicleSelected(vehicle)
        // Every vehicle selection triggers a fresh load; results come back through the dtcContent
        // observer, not as a return value.
        loadContent()
    }

    /**
     * Each slot passes its own constant, which getDtcCode receives as the position of the code
     * shown there.
     */
    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.dtcShowMoreButton).setOnClickListener { openDtcListFragment() }
        requireView().findViewById<View>(R.id.dtcErrorTopLeft).setOnClickListener { onDtcErrorClicked(DTC_ERROR_TOP_LEFT) }
        requireView().findViewById<View>(R.id.dtcErrorTopRight).setOnClickListener { onDtcErrorClicked(DTC_ERROR_TOP_RIGHT) }
        requireView().findViewById<View>(R.id.dtcErrorMiddleLeft).setOnClickListener { onDtcErrorClicked(DTC_ERROR_MIDDLE_LEFT) }
        requireView().findViewById<View>(R.id.dtcErrorMiddleRight).setOnClickListener { onDtcErrorClicked(DTC_ERROR_MIDDLE_RIGHT) }
        requireView().findViewById<View>(R.id.dtcErrorBottomLeft).setOnClickListener { onDtcErrorClicked(DTC_ERROR_BOTTOM_LEFT) }
        requireView().findViewById<View>(R.id.dtcErrorBottomRight).setOnClickListener { onDtcErrorClicked(DTC_ERROR_BOTTOM_RIGHT) }
    }

    /**
     * A null result from the ViewModel means there is no code for that position, and the user gets
     * an info toast instead of a dialog.
     */
    private fun onDtcErrorClicked(errorPosition: Int) {
        val dtc = viewModel.getDtcCode(errorPosition)

        if (dtc != null) {
            openDetailedDtcDialogFragment(dtc)
        } else {
            Toasty.info(requireContext(), R.string.no_data_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openDetailedDtcDialogFragment(dtc: Dtc) {
        // The tag lookup keeps a second tap from stacking another dialog while one with the same
        // tag is already attached to the fragment manager.
        val recommendedServiceFragment =
            requireFragmentManager().findFragmentByTag("DtcDetailedDialog")

        if (recommendedServiceFragment == null) {
            val fragment = DtcDetailedDialog.createInstance(dtc)
            fragment.show(requireFragmentManager(), "DtcDetailedDialog")
        }
    }

    private fun loadContent() {
        viewModel.getContent()
    }

    private fun setObservables() {
        // Handles each content update, whether from a new vehicle or a re-delivery to a new
        // observer state.
        viewModel.dtcContent.observe(this) {
            // Hiding every slot first stops slots from an earlier, longer list from staying
            // visible. For example, 5 codes followed by 2 would otherwise leave bottom-left,
            // bottom-right and middle-left showing old codes.
            hideAllErrorViews()

            // Null and empty are treated alike. The show-more button is hidden here because
            // onContentReceived, which normally sets it, is skipped.
            if (it == null || it.isEmpty()) {
                requireView().findViewById<TextView>(R.id.dtcEmptyLabel).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.dtcShowMoreButton).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.dtcEmptyLabel).visibility = View.GONE
                // Only non-empty lists get past this check, which showErrors depends on because it
                // reads indices from 0 upward.
                onContentReceived(it)
            }
        }
        // The emitted value is ignored; any emission on showLoader or hideLoader toggles the
        // loading container.
        viewModel.showLoader.observe(this) {
            requireView().findViewById<LinearLayout>(R.id.dtcLoadingContainer).visibility = View.VISIBLE
        }
        viewModel.hideLoader.observe(this) {
            requireView().findViewById<LinearLayout>(R.id.dtcLoadingContainer).visibility = View.GONE
        }
        // These events also drive the empty label, so its state is whatever the latest event from
        // this observer or from dtcContent set.
        viewModel.showEmptyScreen.observe(this) {
            requireView().findViewById<TextView>(R.id.dtcEmptyLabel).visibility = View.VISIBLE
        }
        viewModel.hideEmptyScreen.observe(this) {
            requireView().findViewById<TextView>(R.id.dtcEmptyLabel).visibility = View.GONE
        }
    }

    private fun onContentReceived(dtcs: List<Dtc>) {
        // The button is visible only when there are more codes than slots.
        if (dtcs.size > DTC_ERROR_MAXIMUM_THRESHOLD) {
            requireView().findViewById<TextView>(R.id.dtcShowMoreButton).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.dtcShowMoreButton).visibility = View.GONE
        }

        showErrors(dtcs)
    }

    /**
     * Makes the first n slots visible and writes codes 0 to n-1 into each slot's dtcErrorItemCode
     * text. Slots left hidden keep any text from earlier lists, but they cannot be tapped while
     * gone.
     */
    private fun showErrors(dtcList: List<Dtc>) {
        // Slots fill in a fixed order: top-left, top-right, bottom-left, bottom-right,
        // middle-left, middle-right. A 3-code list therefore shows the two top slots and
        // bottom-left, leaving both middle slots hidden.
        when (dtcList.size) {
            1 -> {
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[0].errorCode
            }
            2 -> {
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopRight).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[0].errorCode
                requireView().findViewById<View>(R.id.dtcErrorTopRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[1].errorCode
            }
            3 -> {
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopRight).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorBottomLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[0].errorCode
                requireView().findViewById<View>(R.id.dtcErrorTopRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[1].errorCode
                requireView().findViewById<View>(R.id.dtcErrorBottomLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[2].errorCode
            }
            4 -> {
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopRight).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorBottomLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorBottomRight).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[0].errorCode
                requireView().findViewById<View>(R.id.dtcErrorTopRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[1].errorCode
                requireView().findViewById<View>(R.id.dtcErrorBottomLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[2].errorCode
                requireView().findViewById<View>(R.id.dtcErrorBottomRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[3].errorCode
            }
            5 -> {
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopRight).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorBottomLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorBottomRight).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorMiddleLeft).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[0].errorCode
                requireView().findViewById<View>(R.id.dtcErrorTopRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[1].errorCode
                requireView().findViewById<View>(R.id.dtcErrorBottomLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[2].errorCode
                requireView().findViewById<View>(R.id.dtcErrorBottomRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[3].errorCode
                requireView().findViewById<View>(R.id.dtcErrorMiddleLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[4].errorCode
            }
            else -> {
                // Covers six or more codes. Only indices 0 to 5 are shown, and any further codes
                // are reached through the show-more button set in onContentReceived.
                showAllErrorViews()
                requireView().findViewById<View>(R.id.dtcErrorTopLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[0].errorCode
                requireView().findViewById<View>(R.id.dtcErrorTopRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[1].errorCode
                requireView().findViewById<View>(R.id.dtcErrorBottomLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[2].errorCode
                requireView().findViewById<View>(R.id.dtcErrorBottomRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[3].errorCode
                requireView().findViewById<View>(R.id.dtcErrorMiddleLeft).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[4].errorCode
                requireView().findViewById<View>(R.id.dtcErrorMiddleRight).findViewById<TextView>(R.id.dtcErrorItemCode).text =
                    dtcList[5].errorCode
            }
        }
    }

    private fun openDtcListFragment() {
        val fragment = DtcListFragment()
        // The list screen is opened through the activity's fragment manager, not through the one
        // used for the detail dialog.
        openFragment(requireActivity().supportFragmentManager, fragment, true, false, null)
    }

    /**
     * Resets all six slots to GONE so that each update starts from no visible codes.
     */
    private fun hideAllErrorViews() {
        requireView().findViewById<View>(R.id.dtcErrorTopLeft).visibility = View.GONE
        requireView().findViewById<View>(R.id.dtcErrorTopRight).visibility = View.GONE
        requireView().findViewById<View>(R.id.dtcErrorBottomLeft).visibility = View.GONE
        requireView().findViewById<View>(R.id.dtcErrorBottomRight).visibility = View.GONE
        requireView().findViewById<View>(R.id.dtcErrorMiddleLeft).visibility = View.GONE
        requireView().findViewById<View>(R.id.dtcErrorMiddleRight).visibility = View.GONE
    }

    /**
     * Used only when all six slots will be filled, in place of setting each one separately.
     */
    private fun showAllErrorViews() {
        requireView().findViewById<View>(R.id.dtcErrorTopLeft).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.dtcErrorTopRight).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.dtcErrorBottomLeft).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.dtcErrorBottomRight).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.dtcErrorMiddleLeft).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.dtcErrorMiddleRight).visibility = View.VISIBLE
    }
}
