/*
 * Shows an insured vehicle's friendly name, a month-and-year date taken from its policy start, and
 * its odometer reading, and lets the user edit the name and mileage and save them through
 * VehicleDetailsViewModel. Content and save results arrive as LiveData, and each result observer
 * shows the fields again after they were hidden for loading or saving. Leaving a field or pressing
 * Done validates both fields. Save is enabled only when both validation flags are set and a field
 * differs from the last loaded or saved values. A successful save makes the current texts the new
 * baseline and passes the new name to the host activity's listener.
 */
package com.veldevan.viper.features.vehicle_details

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.utils.hideKeyboard
import es.dmoral.toasty.Toasty
import org.joda.time.DateTime

class VehicleDetailsFragment : BaseFragment() {

    override val contentLayout = R.layout.fragment_vehicle_details
    override val headerIconResId = R.drawable.vehicle_details_header_icon
    override val headerTitleResId = R.string.title_vehicle_details

    /**
     * Created in onCreate, before onViewCreated subscribes to its LiveData; every use is
     * null-safe, so a missing view model leaves the screen empty instead of failing.
     */
    private var viewModel: VehicleDetailsViewModel? = null
    /**
     * Set only when the host is MainActivity and stays null otherwise, so a successful save then
     * notifies no one.
     */
    private var vehicleDetailsUpdateListener: VehicleDetailsUpdateListener? = null
    /**
     * The validators set both flags to true and Save resets them; Save is enabled only while both
     * are true.
     */
    private var carFriendlyNameIsValidated = false
    private var carMileageIsValidated = false
    /**
     * Only its mileage length check is used here.
     */
    private val vehicleDetailsFieldsValidator = VehicleDetailsFieldsValidator()
    /**
     * Text put back into the name field when it is found empty: the single character last seen by
     * the text watcher, or the full name after a load or save.
     */
    private var lastFriendNameCharacter = ""
    /**
     * Baseline from the last load or successful save; a field differing from it counts as a
     * change, and lastMileage is also the lowest mileage accepted.
     */
    private var lastFriendlyName = ""
    private var lastMileage = ""

    /**
     * Validation runs when focus leaves the field, not on each keystroke.
     */
    private val carMileageFocusListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            hideKeyboard(requireActivity(), v)
            onValidateCarMileage()
        }
    }

    private val carFriendlyNameFocusListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            hideKeyboard(requireActivity(), v)
            onValidateCarFriendlyName()
        }
    }

    // Remembers the first typed character so an emptied name can be restored
    private val textChangeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Example: deleting "Car" key by key passes through "C", which is captured; selecting all
        // and deleting skips length 1, so the previous fallback is kept.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).length() == 1) {
                lastFriendNameCharacter =
                    requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).text.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(VehicleDetailsViewModel::class.java)
    }

    /**
     * Save starts disabled and the fields stay hidden until content arrives; observers are
     * attached here because viewLifecycleOwner exists only once the view does.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disableSaveButton()
        hideFieldsWhileLoading()
        setupObservables()
        setListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (requireActivity() is MainActivity) {
            vehicleDetailsUpdateListener = requireActivity() as VehicleDetailsUpdateListener?
        }
    }

    /**
     * A new selection hides the fields and reloads; the content observer then resets every
     * baseline through setVehicleDetails.
     */
    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        hideFieldsWhileLoading()
        viewModel?.loadContent()
    }

    private fun setListeners() {
        requireView().findViewById<EditText>(R.id.carFriendlyNameLabel)
            .addTextChangedListener(textChangeListener)
        requireView().findViewById<EditText>(R.id.carFriendlyNameLabel)
            .onFocusChangeListener = carFriendlyNameFocusListener
        requireView().findViewById<EditText>(R.id.carMileageLabel)
            .onFocusChangeListener = carMileageFocusListener
        // Done or Enter validates just as losing focus does; returning true consumes the action,
        // while false leaves other keys to default handling.
        requireView().findViewById<EditText>(R.id.carMileageLabel).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard(requireActivity(), v)
                onValidateCarMileage()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        requireView().findViewById<TextView>(R.id.saveButton).setOnClickListener {
            // The fields stay hidden until one of the result observers calls
            // showFieldsAfterLoading.
            hideFieldsWhileLoading()
            // The values being sent become the new baseline only once the save succeeds.
            // Resetting both flags means Save stays disabled until the fields are validated again.
            carMileageIsValidated = false
            carFriendlyNameIsValidated = false
            viewModel?.onSaveButtonClicked(
                requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).text.toString(),
                requireView().findViewById<EditText>(R.id.carMileageLabel).text.toString()
            )
        }
    }

    /**
     * Mileage views are hidden one by one here, but showFieldsAfterLoading brings them back only
     * through mileageGroup.
     */
    private fun hideFieldsWhileLoading() {
        requireView().findViewById<ConstraintLayout>(R.id.mileageLogo).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.registrationLogo).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.carModelLogo).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.carMileageLabel).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.carRegistrationLabel).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.screenVehicleDetailsKm).visibility = View.GONE
        requireView().findViewById<View>(R.id.underlineOne).visibility = View.GONE
        requireView().findViewById<View>(R.id.underlineTwo).visibility = View.GONE
        requireView().findViewById<View>(R.id.underlineThree).visibility = View.GONE
    }

    private fun showFieldsAfterLoading() {
        requireView().findViewById<ConstraintLayout>(R.id.registrationLogo).visibility =
            View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.carModelLogo).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.carRegistrationLabel).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.underlineOne).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.underlineTwo).visibility = View.VISIBLE
        // Odometer views appear only when vehicle_details_show_odometer is true, and both
        // editability flags are read again from resources on every show.
        requireView().findViewById<Group>(R.id.mileageGroup).visibility =
            if (resources.getBoolean(R.bool.vehicle_details_show_odometer)) View.VISIBLE else View.GONE
        requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).isEnabled =
            resources.getBoolean(R.bool.vehicle_details_editable_car_name)
        requireView().findViewById<EditText>(R.id.carMileageLabel).isEnabled =
            resources.getBoolean(R.bool.vehicle_details_editable_odometer)
    }

    private fun disableSaveButton() {
        requireView().findViewById<TextView>(R.id.saveButton).isEnabled = false
        requireView().findViewById<TextView>(R.id.saveButton).isClickable = false
    }

    private fun enableSaveButton() {
        requireView().findViewById<TextView>(R.id.saveButton).isEnabled = true
        requireView().findViewById<TextView>(R.id.saveButton).isClickable = true
    }

    private fun setupObservables() {
        // Null values are ignored; each vehicle shows the fields and overwrites the field texts
        // and all baselines.
        viewModel?.content?.observe(
            viewLifecycleOwner,
            Observer { it?.let { vehicle ->
                showFieldsAfterLoading()
                setVehicleDetails(vehicle)
            }
            }
        )

        // Reads the current texts as the new baseline first, so later change checks compare
        // against what was just saved.
        viewModel?.showUpdatedMessage?.observe(
            viewLifecycleOwner,
            Observer {
                lastMileage =
                    requireView().findViewById<EditText>(R.id.carMileageLabel).text.toString()
                lastFriendlyName =
                    requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).text.toString()
                // The full name becomes the fallback, so an emptied name field is restored to the
                // saved name.
                lastFriendNameCharacter = lastFriendlyName
                disableSaveButton()
                showFieldsAfterLoading()
                Toasty.success(requireContext(), R.string.data_saved, Toast.LENGTH_SHORT, true).show()
                Toasty.success(requireContext(), R.string.data_saved_after_message, Toast.LENGTH_LONG, true)
                    .show()
                vehicleDetailsUpdateListener?.onVehicleDetailChanges(
                    requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).text.toString()
                )

            }
        )

        viewModel?.showInvalidOdometerValueError?.observe(
            viewLifecycleOwner,
            Observer {
                // After any failure, the flags reset by Save stay false, so Save remains disabled
                // until a field is validated again.
                showFieldsAfterLoading()
                Toasty.error(requireContext(), R.string.vehicle_details_odometer_field_invalid,
                    Toast.LENGTH_SHORT, true).show()
            }
        )

        // Unlike the other error observers, this one reverts the mileage field to the baseline
        // instead of keeping the typed value.
        viewModel?.showOdometerValueHasToBeBiggerThanPreviousError?.observe(
            viewLifecycleOwner,
            Observer {
                showFieldsAfterLoading()
                requireView().findViewById<EditText>(R.id.carMileageLabel).setText(lastMileage)
                Toasty.error(requireContext(), R.string.vehicle_details_mileage_error, Toast.LENGTH_SHORT)
                    .show()
            }
        )

        viewModel?.showEmptyFieldsError?.observe(
            viewLifecycleOwner,
            Observer {
                showFieldsAfterLoading()
                Toasty.error(requireContext(), R.string.vehicle_details_fields_error,
                    Toast.LENGTH_SHORT, true).show()
            }
        )

        viewModel?.showErrorWhileUpdating?.observe(
            viewLifecycleOwner,
            Observer {
                showFieldsAfterLoading()
                Toasty.error(requireContext(), R.string.generic_error, Toast.LENGTH_SHORT, true).show()
            }
        )

        viewModel?.showLoader?.observe(
            viewLifecycleOwner,
            Observer {
                onShowLoader()
            }
        )
        viewModel?.hideLoader?.observe(
            viewLifecycleOwner,
            Observer {
                onHideLoader()
            }
        )
    }

    private fun onHideLoader() {
        showLoader(false)
    }

    private fun onShowLoader() {
        showLoader(true)
    }

    /**
     * The registration field receives the policy start date formatted as month and year. A null
     * odometer gives the baseline "0", so any non-negative mileage passes the floor check.
     */
    private fun setVehicleDetails(insuredVehicle: InsuredVehicle) {
        lastFriendNameCharacter = insuredVehicle.friendlyName
        lastFriendlyName = insuredVehicle.friendlyName
        lastMileage =
            if (insuredVehicle.vehicle.odometer == null) "0" else insuredVehicle.vehicle.odometer.toString()
        val temporalDate = DateTime(insuredVehicle.policyStartDate)
        val dateFormatted = temporalDate.toString("MMM YYYY")
        setStyledText(insuredVehicle.friendlyName, dateFormatted, lastMileage)
    }

    private fun setStyledText(carModel: String, carRegistration: String, carMileage: String) {
        requireView().findViewById<EditText>(R.id.carFriendlyNameLabel)
            .setText(carModel.styleText())
        requireView().findViewById<EditText>(R.id.carRegistrationLabel)
            .setText(carRegistration.styleText())
        requireView().findViewById<EditText>(R.id.carMileageLabel).setText(carMileage.styleText())
    }

    // Bolds everything before the last space
    private fun String.styleText(): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(this)
        // Example: "Ford Focus ST" has its last space at index 10, so "Ford Focus" is bold; text
        // without a space is returned unstyled.
        if (this.contains(" ")) {
            val lastIndex = this.lastIndexOf(" ")
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                this.substring(0, lastIndex).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Both fields are validated whichever one triggered, since Save needs both flags; only the
     * order differs from onValidateCarFriendlyName.
     */
    private fun onValidateCarMileage() {
        validateCarMileageLabel()
        validateCarFriendlyNameLabel()
        enableDisableSaveButton()
    }

    private fun onValidateCarFriendlyName() {
        validateCarFriendlyNameLabel()
        validateCarMileageLabel()
        enableDisableSaveButton()
    }

    private fun enableDisableSaveButton() {
        // Both validators always run just before this, so both flags are already true and the
        // change check decides the outcome.
        if (hasVehicleDetailsChanged() && carFriendlyNameIsValidated && carMileageIsValidated) {
            enableSaveButton()
        } else {
            disableSaveButton()
        }
    }

    private fun hasVehicleDetailsChanged(): Boolean {
        val carMileageContent =
            requireView().findViewById<EditText>(R.id.carMileageLabel).text.toString()
        val friendlyNameContent =
            requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).text.toString()
        // hasMileageChanged already includes the name comparison, so the result is true whenever
        // either field differs from its baseline.
        val hasMileageChanged =
            carMileageContent != lastMileage || friendlyNameContent != lastFriendlyName

        val hasFriendlyNameChanged = friendlyNameContent != lastFriendlyName

        return (hasMileageChanged || hasFriendlyNameChanged)
    }

    /**
     * An empty name is refilled from lastFriendNameCharacter with an error toast. The flag is set
     * to true either way, so the name never blocks Save on its own.
     */
    private fun validateCarFriendlyNameLabel() {
        if (requireView().findViewById<EditText>(R.id.carFriendlyNameLabel).length() == 0) {
            requireView().findViewById<EditText>(R.id.carFriendlyNameLabel)
                .setText(lastFriendNameCharacter)
            Toasty.error(requireContext(), R.string.vehicle_details_friendly_name_too_short_error,
                Toast.LENGTH_SHORT).show()
        }
        carFriendlyNameIsValidated = true
    }

    private fun validateCarMileageLabel() {
        var carMileageContent =
            requireView().findViewById<EditText>(R.id.carMileageLabel).text.toString()
        // When the length check fails, a value with text keeps its first 8 characters and shows a
        // warning, while an empty or blank value becomes "0".
        if (vehicleDetailsFieldsValidator.carMileageValueNotValidLength(carMileageContent)) {
            if (carMileageContent.isNotEmpty() && carMileageContent.isNotBlank()) {
                carMileageContent = carMileageContent.substring(0, 8)
                Toasty.warning(requireContext(), R.string.vehicle_details_mileage_field_length_exceeded,
                    Toast.LENGTH_SHORT).show()
            } else {
                carMileageContent = "0"
            }
        }
        // A non-digit in the text turns it into "0", which the floor check below rejects unless
        // the baseline is also 0; with baseline "12000", "12a" is reverted.
        carMileageContent = if (
            TextUtils.isDigitsOnly(lastMileage) &&
            TextUtils.isDigitsOnly(carMileageContent)
        ) {
            carMileageContent
        } else {
            "0"
        }
        // Parsing drops leading zeros, so "013000" is written back as "13000".
        val finalLabel = if (carMileageContent.isNotEmpty() && carMileageContent.isNotBlank()) {
            Integer.parseInt(carMileageContent)
        } else {
           Integer.parseInt(lastMileage)
        }
        // Example: with baseline 12000, typing 11500 restores "12000" with an error, while 12500
        // is written back. The flag is set to true in both branches.
        if (finalLabel < Integer.parseInt(lastMileage)) {
            requireView().findViewById<EditText>(R.id.carMileageLabel).setText(lastMileage)
            Toasty.error(requireContext(), R.string.vehicle_details_mileage_error, Toast.LENGTH_SHORT).show()
        } else {
            requireView().findViewById<EditText>(R.id.carMileageLabel)
                .setText(finalLabel.toString())
        }
        carMileageIsValidated = true
    }

    /**
     * Implemented by the host activity; it receives the saved friendly name after each successful
     * update.
     */
    interface VehicleDetailsUpdateListener {
        fun onVehicleDetailChanges(newTitle: String)
    }
}
