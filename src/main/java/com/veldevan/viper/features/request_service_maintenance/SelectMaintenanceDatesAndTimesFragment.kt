/*
 * Lets the user pick between two and three maintenance date-times, keeps them in the `chosenDates`
 * list of the activity-scoped view model, and shows them in three fixed text slots. Each pick from
 * the bottom-sheet picker goes through `onDateAdded`, which fills the next slot and decides which
 * of the add, cancel and confirm buttons are shown. Confirm calls `requestMaintenance()` on the
 * view model, and the outcome comes back only through the observed view model events. On success
 * the host activity opens the confirmation fragment; on error the list and slots are reset.
 * Observers are registered in `onCreate`, before any view exists, while the buttons are wired and
 * the state is reset in `onViewCreated`.
 */
package com.veldevan.viper.features.request_service_maintenance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import es.dmoral.toasty.Toasty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SelectMaintenanceDatesAndTimesFragment : BaseFragment() {
    override val contentLayout: Int = R.layout.fragment_select_maintenance_dates_and_times
    override val showTopBgImage: Boolean = false
    /**
     * `activityViewModels` returns the instance owned by the host activity, so other fragments of
     * that activity share `chosenDates` and the request events with this one.
     */
    private val viewModel : RequestServiceMaintenanceViewModel by activityViewModels()

    companion object {
        const val TAG = "SelectMaintenanceDatesAndTimesFragment"
        // `MIN_DATES_ALLOWED` controls when the confirm button appears. `MAX_DATES_ALLOWED` caps
        // how many picks are accepted and causes the add button to be hidden on the last pick.
        const val MIN_DATES_ALLOWED = 2
        const val MAX_DATES_ALLOWED = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers use the fragment itself as lifecycle owner and their handlers call
        // `requireView()`, so they rely on the view existing whenever an event is delivered.
        setupObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()

        // Runs each time the view is created, including when it returns from the back stack. It
        // empties the shared list, so earlier picks never carry over into a fresh screen.
        enableAddDatesButton()
        hideCancelAndConfirmButtons()
        cleanDateFields()
    }

    private fun setupObservables() {
        viewModel.apply {
            onRequestServiceMaintenanceSuccessful.observe(
                this@SelectMaintenanceDatesAndTimesFragment,
                {
                   openMaintenanceSuccessfulFragment()
                }
            )

            showRequestMaintenanceError.observe(
                this@SelectMaintenanceDatesAndTimesFragment,
                {
                    // Puts the screen back in the same state `onViewCreated` sets up, so the user
                    // must pick dates again before retrying.
                    cleanDateFields()
                    hideCancelAndConfirmButtons()
                    enableAddDatesButton()
                    Toasty.error(
                        requireContext(),
                        R.string.request_maintenance_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )

            showLoader.observe(
                this@SelectMaintenanceDatesAndTimesFragment,
                {
                    requireView().findViewById<ProgressBar>(R.id.confirmDatesProgress)
                        .visibility = View.VISIBLE
                }
            )

            hideLoader.observe(
                this@SelectMaintenanceDatesAndTimesFragment,
                {
                    requireView().findViewById<ProgressBar>(R.id.confirmDatesProgress)
                        .visibility = View.GONE
                }
            )
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.confirmDatesAndTimesButton)
            .setOnClickListener {
                // No result is handled here. Success, error and loader changes arrive through the
                // observers set up in `setupObservables`.
                viewModel.requestMaintenance()
            }

        requireView().findViewById<AppCompatButton>(R.id.cancelDatesAndTimesButton)
            .setOnClickListener {
                // Shows the empty placeholder again before the list is cleared, undoing the
                // visibility change made on the first pick.
                requireView().findViewById<TextView>(R.id.emptyContentView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.selectedDates).visibility = View.GONE
                hideCancelAndConfirmButtons()
                enableAddDatesButton()
                cleanDateFields()
            }

        requireView().findViewById<AppCompatButton>(R.id.addDatesAndTimesButton)
            .setOnClickListener {
                // Every date confirmed in this dialog is passed to `onDateAdded`. The dialog
                // itself does not know how many dates have been picked so far.
                SingleDateAndTimePickerDialog.Builder(requireContext())
                    .bottomSheet()
                    .mustBeOnFuture()
                    .minutesStep(15)
                    .displayMinutes(true)
                    .displayHours(true)
                    .displayDays(false)
                    .displayMonth(true)
                    .displayYears(true)
                    .displayDaysOfMonth(true)
                    .displayAmPm(false)
                    .listener { date ->
                        onDateAdded(date)
                    }
                    .mainColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                    .display()
            }
    }

    /**
     * LOCATION: Called when a date is picked in the date and time picker dialog
     * */
    @SuppressLint("SimpleDateFormat")
    internal fun onDateAdded(date: Date) {
        // The pattern uses the 12-hour `hh` together with the `a` marker, and month names follow
        // the device's default locale.
        val dateFormat = SimpleDateFormat("yyyy MMMM dd hh:mm a", Locale.getDefault())

        // When three dates are already held, any further pick is dropped without touching the UI.
        if (viewModel.chosenDates.size < MAX_DATES_ALLOWED) {
            requireView().findViewById<TextView>(R.id.emptyContentView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.selectedDates).visibility = View.VISIBLE

            viewModel.chosenDates.add(date)
            // This call comes after the add so its size check sees the new count. For example,
            // after the second pick the size is 2, which meets `MIN_DATES_ALLOWED` and shows
            // confirm.
            showCancelAndConfirmButtons()

            // The size after the add selects the slot: list index 0 goes to the first view, 1 to
            // the second and 2 to the third. This mapping only holds because dates are only ever
            // appended and are cleared all at once.
            when(viewModel.chosenDates.size) {
                1 ->  {
                    requireView().findViewById<TextView>(R.id.firstSelectedDate).apply {
                        text = dateFormat.format(viewModel.chosenDates.first())
                        visibility = View.VISIBLE
                    }
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.secondSelectedDate).apply {
                        text = dateFormat.format(viewModel.chosenDates[1])
                        visibility = View.VISIBLE
                    }
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.thirdSelectedDate).apply {
                        text = dateFormat.format(viewModel.chosenDates[2])
                        visibility = View.VISIBLE
                    }
                    disableAddDatesButton()
                }
                else -> {
                    enableAddDatesButton()
                }
            }
        }
    }

    private fun cleanDateFields() {
        // Clearing the list resets the slot mapping, so the next pick fills the first slot again.
        viewModel.chosenDates.clear()

        requireView().findViewById<TextView>(R.id.firstSelectedDate).apply {
            text = ""
            visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.secondSelectedDate).apply {
            text = ""
            visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.thirdSelectedDate).apply {
            text = ""
            visibility = View.GONE
        }
    }

    /**
     * Hides and shows the button through `visibility` rather than enabling or disabling it, so
     * `GONE` also removes it from the layout.
     */
    private fun enableAddDatesButton() {
        requireView()
            .findViewById<AppCompatButton>(R.id.addDatesAndTimesButton)
            .visibility = View.VISIBLE
    }

    private fun disableAddDatesButton() {
        requireView()
            .findViewById<AppCompatButton>(R.id.addDatesAndTimesButton)
            .visibility = View.GONE
    }

    private fun showCancelAndConfirmButtons() {
        requireView()
            .findViewById<AppCompatButton>(R.id.cancelDatesAndTimesButton)
            .visibility = View.VISIBLE

        // The cancel button appears from the first pick, but confirm only appears once at least
        // two dates are held. With one date the user can only cancel or add more.
        if (viewModel.chosenDates.size >= MIN_DATES_ALLOWED) {
            requireView()
                .findViewById<AppCompatButton>(R.id.confirmDatesAndTimesButton)
                .visibility = View.VISIBLE
        }
    }

    private fun hideCancelAndConfirmButtons() {
        requireView()
                .findViewById<AppCompatButton>(R.id.cancelDatesAndTimesButton)
                .visibility = View.GONE

        requireView()
                .findViewById<AppCompatButton>(R.id.confirmDatesAndTimesButton)
                .visibility = View.GONE
    }

    /**
     * LOCATION: Will open a new fragment that will confirm to the user that the
     *            maintenance was successfully requested.
     */
    private fun openMaintenanceSuccessfulFragment() {
        (this.requireActivity() as RequestServiceMaintenanceActivity).openFragment(
            fragment = RequestMaintenanceSuccessfulFragment(),
            fragmentTag = "RequestMaintenanceSuccessfulFragment"
        )
    }

}
