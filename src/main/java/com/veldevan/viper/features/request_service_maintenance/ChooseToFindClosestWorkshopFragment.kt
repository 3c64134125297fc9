/*
 * Lets the user find the nearest workshop by device location, by state code, city and district, or
 * by zip code, and shows the one result that the shared view model returns. A change in the radio
 * group stores the chosen mode in optionState, empties every input and shows the matching input
 * container. The find button checks the input and calls the matching view-model search. Results
 * come back through the LiveData observed in setupObservables, which fills the result views, hides
 * the inputs and locks the options. The cancel button unlocks the options and rebuilds the
 * pre-search layout from optionState.
 */
package com.veldevan.viper.features.request_service_maintenance

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.activityViewModels

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.material.textfield.TextInputEditText
import com.veldevan.portalapiclient.models.leaseplan.WorkshopResponse
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.utils.isValid
import com.veldevan.viper.utils.openWhatsApp

import es.dmoral.toasty.Toasty

import java.text.DecimalFormat

import timber.log.Timber

class ChooseToFindClosestWorkshopFragment : BaseFragment() {

    companion object {
        const val TAG = "ChooseToFindClosestWorkshopFragment"
        /**
         * Passed to openWhatsApp when the chat button is pressed.
         */
        const val lizyChatWhatsAppNumber = "550000000000"
    }

    /**
     * Scoped to the activity by activityViewModels, so any other fragment of the same activity
     * that asks for this type this way gets the same instance.
     */
    private val viewModel: RequestServiceMaintenanceViewModel by activityViewModels()
    /**
     * Created in onCreate; it is nullable, so onStart and onDestroy reach it through safe calls.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Set up in onCreate, which runs before onStart passes it to requestLocationUpdates.
     */
    private var locationRequest: LocationRequest = LocationRequest.create()

    override val contentLayout: Int = R.layout.fragment_choose_to_find_closest_workshop
    override val showTopBgImage: Boolean = false
    /**
     * Remembers the last chosen search mode so the cancel handler can reopen the right input
     * container. It starts as LOCATION to match the click on optionLocation in onViewCreated.
     */
    private var optionState: OptionState = OptionState.LOCATION

    // The fragment's views, looked up the way an activity's are.
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * The observers use the fragment as their lifecycle owner, so they get values only while it is
     * at least started. By then onViewCreated has run, so their findViewById calls can use
     * requireView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupObservables()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // Intervals are in milliseconds: an update about every 60 seconds, never more often than
        // every 5 seconds, at high accuracy.
        locationRequest.apply {
            interval = 60000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun onStart() {
        super.onStart()
        // Updates are requested only when fine location permission is already granted; this
        // fragment does not ask for the permission itself.
        val locationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Manifest.permission.ACCESS_FINE_LOCATION
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }
        if (ContextCompat.checkSelfPermission(requireContext(),
                locationPermission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Looper.myLooper returns the looper of the calling thread, so callbacks arrive on the
            // thread running onStart. If that thread has no looper, the request is skipped and
            // only logged.
            val looper = Looper.myLooper()
            if (looper != null) {
                fusedLocationProviderClient?.requestLocationUpdates(
                    locationRequest,
                    locationRequestCallback,
                    looper
                )
            } else {
                Timber.e("onStart: looper = null")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback instance must be the same one given to requestLocationUpdates for the
        // removal to match it.
        fusedLocationProviderClient?.removeLocationUpdates(locationRequestCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the click, so any check change the click causes runs
        // through the checked-change listener and sets the starting mode.
        setupClickListeners()
        findViewById<RadioButton>(R.id.optionLocation).performClick()
    }

    private fun setupObservables() {
        viewModel.apply {
            // showLoader and hideLoader only switch the progress bar's visibility; they do not
            // touch the other views.
            showLoader.observe(this@ChooseToFindClosestWorkshopFragment, {
                findViewById<ProgressBar>(R.id.closestWorkshopLoader).visibility = VISIBLE
            })
            hideLoader.observe(this@ChooseToFindClosestWorkshopFragment, {
                findViewById<ProgressBar>(R.id.closestWorkshopLoader).visibility = GONE
            })
            // A workshop with a null address counts as no result: emptyContent is shown instead of
            // resultsContainer, and no confirm button appears. In both cases the inputs and the
            // find button are hidden and the options are locked, so the screen can only go on
            // through confirm, cancel or the chat button.
            onWorkshopFound.observe(this@ChooseToFindClosestWorkshopFragment, { workshop ->
                setResultValues(workshop)
                findViewById<TextView>(R.id.emptyContent).visibility = GONE
                findViewById<ConstraintLayout>(R.id.addressContainer).visibility = GONE
                findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = GONE
                findViewById<AppCompatButton>(R.id.findClosestWorkshopButton).visibility = GONE
                if (workshop.address != null) {
                    findViewById<ConstraintLayout>(R.id.resultsContainer).visibility = VISIBLE
                    findViewById<AppCompatButton>(R.id.confirmClosestWorkshopButton).visibility = VISIBLE

                    // reachedFindLimit picks the exit. When it is true, the chat button is shown
                    // and cancel is not made visible, so no new search can start from here.
                    if(viewModel.reachedFindLimit()) {
                        findViewById<AppCompatButton>(R.id.openLizyChatBotButton).visibility = VISIBLE
                    } else {
                        findViewById<AppCompatButton>(R.id.cancelClosestWorkshopButton).visibility = VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.emptyContent).visibility = VISIBLE
                    findViewById<ConstraintLayout>(R.id.resultsContainer).visibility = GONE
                    findViewById<AppCompatButton>(R.id.confirmClosestWorkshopButton).visibility = GONE
                    if(viewModel.reachedFindLimit()) {
                        findViewById<AppCompatButton>(R.id.openLizyChatBotButton).visibility = VISIBLE
                    } else {
                        findViewById<AppCompatButton>(R.id.cancelClosestWorkshopButton).visibility = VISIBLE
                    }
                }
                disableWorkshopOptions()
            })
            // Only a toast is shown; the inputs and buttons stay as they were, so the user can
            // search again right away.
            showFindWorkshopFailedMessage.observe(this@ChooseToFindClosestWorkshopFragment, {
                Toasty.info(requireContext(), R.string.closest_workshop_not_found_error).show()
            })
            locationNotFoundError.observe(this@ChooseToFindClosestWorkshopFragment, {
                Toasty.info(requireContext(), R.string.closest_workshop_option_location_error).show()
                // Clicking optionAddress runs the checked-change listener, which records ADDRESS,
                // empties the fields and shows addressContainer.
                findViewById<RadioButton>(R.id.optionAddress).performClick()
            })
        }
    }

    private fun setupClickListeners() {
        findViewById<AppCompatButton>(R.id.confirmClosestWorkshopButton).setOnClickListener {
            // Moves on to AdditionalInformationFragment; this fragment passes nothing to it, so
            // any chosen workshop has to travel through the view model.
            openSelectAdditionalInformationFragment()
        }
        findViewById<AppCompatButton>(R.id.openLizyChatBotButton).setOnClickListener {
            // Opens the chat with lizyChatWhatsAppNumber and then finishes the host activity,
            // which ends this request flow.
            requireContext().openWhatsApp(lizyChatWhatsAppNumber)
            requireActivity().finish()
        }
        findViewById<AppCompatButton>(R.id.cancelClosestWorkshopButton).setOnClickListener {
            // The view model is told first. Then the layout goes back to its pre-search state for
            // the mode in optionState. Text fields are not emptied here, so earlier entries stay
            // for a new search.
            viewModel.onCancelWorkshop()
            enableWorkshopOptions()
            when (optionState) {
                OptionState.LOCATION -> {
                    findViewById<ConstraintLayout>(R.id.addressContainer).visibility = GONE
                    findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = GONE
                }
                OptionState.ADDRESS -> {
                    findViewById<ConstraintLayout>(R.id.addressContainer).visibility = VISIBLE
                    findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = GONE
                }
                OptionState.ZIPCODE -> {
                    findViewById<ConstraintLayout>(R.id.addressContainer).visibility = GONE
                    findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = VISIBLE
                }
            }
            findViewById<TextView>(R.id.emptyContent).visibility = GONE
            findViewById<ConstraintLayout>(R.id.resultsContainer).visibility = GONE
            findViewById<AppCompatButton>(R.id.confirmClosestWorkshopButton).visibility = GONE
            findViewById<AppCompatButton>(R.id.cancelClosestWorkshopButton).visibility = GONE
            findViewById<AppCompatButton>(R.id.findClosestWorkshopButton).visibility = VISIBLE
        }
        findViewById<AppCompatButton>(R.id.findClosestWorkshopButton).setOnClickListener {
            // The id of the checked button is found by looking the button up in the group and
            // reading its id back. This needs one option to be checked, which the click in
            // onViewCreated sets up.
            when (findViewById<RadioGroup>(R.id.workshopOptionsGroup).findViewById<RadioButton>(
                findViewById<RadioGroup>(R.id.workshopOptionsGroup).checkedRadioButtonId
            ).id) {
                R.id.optionLocation -> {
                    findViewById<ConstraintLayout>(R.id.resultsContainer).visibility = GONE
                    findViewById<ConstraintLayout>(R.id.addressContainer).visibility = GONE
                    findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = GONE
                    // No input is read for a location search; the input containers are only hidden
                    // before the view-model call.
                    viewModel.findClosestWorkshopByLocation()
                }
                R.id.optionAddress -> {
                    val stateCode = findViewById<TextInputEditText>(R.id.stateCodeEditText).text.toString()
                    val city = findViewById<TextInputEditText>(R.id.cityEditText).text.toString()
                    val district = findViewById<TextInputEditText>(R.id.districtEditText).text.toString()
                    // All three fields must pass isValid. If any fails, a toast appears, no search
                    // runs and the address inputs stay visible.
                    if(stateCode.isValid() && city.isValid() && district.isValid()) {
                        findViewById<ConstraintLayout>(R.id.resultsContainer).visibility = GONE
                        findViewById<ConstraintLayout>(R.id.addressContainer).visibility = GONE
                        findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = GONE
                        viewModel.findClosestWorkshopByAddress(stateCode, city, district)
                    } else {
                        Toasty.info(requireContext(), R.string.closest_workshop_option_field_error).show()
                    }
                }
                R.id.optionZipCode -> {
                    val zipCode = findViewById<TextInputEditText>(R.id.zipCodeEditText).text.toString()
                    // Like the address branch, a failed zip code check leaves the inputs in place
                    // and shows only a toast.
                    if(zipCode.isValid()) {
                        findViewById<ConstraintLayout>(R.id.resultsContainer).visibility = GONE
                        findViewById<ConstraintLayout>(R.id.addressContainer).visibility = GONE
                        findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = GONE
                        viewModel.findClosestWorkshopByZipCode(zipCode)
                    } else {
                        Toasty.info(requireContext(), R.string.closest_workshop_option_field_error).show()
                    }
                }
            }
        }

        // Every change clears the result area and empties all four text fields, so typed values
        // never carry over from one mode to another.
        findViewById<RadioGroup>(R.id.workshopOptionsGroup).setOnCheckedChangeListener { _, i ->
            findViewById<AppCompatButton>(R.id.confirmClosestWorkshopButton).visibility = GONE
            findViewById<AppCompatButton>(R.id.cancelClosestWorkshopButton).visibility = GONE
            findViewById<ConstraintLayout>(R.id.resultsContainer).visibility = GONE

            findViewById<TextInputEditText>(R.id.stateCodeEditText).setText("")
            findViewById<TextInputEditText>(R.id.cityEditText).setText("")
            findViewById<TextInputEditText>(R.id.districtEditText).setText("")
            findViewById<TextInputEditText>(R.id.zipCodeEditText).setText("")

            when (i) {
                R.id.optionLocation -> {
                    optionState = OptionState.LOCATION
                    findViewById<ConstraintLayout>(R.id.addressContainer).visibility = GONE
                    findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = GONE
                    // Both checks run again each time location is chosen, so turning location on
                    // or granting permission later takes effect on the next selection.
                    if(isLocationEnabled() && isLocationPermissionAllowed()) {
                        viewModel.getUserCurrentLocation()
                    } else {
                        // Location unavailable: fall back to searching by address
                        Timber.i("Cannot find closest workshop. Location enabled: ${isLocationEnabled()}, Permission allowed: ${isLocationPermissionAllowed()}")
                        Toasty.info(requireContext(), R.string.closest_workshop_option_location_disabled_error).show()
                        // This click re-enters the listener with the address id, so optionState
                        // ends up as ADDRESS.
                        findViewById<RadioButton>(R.id.optionAddress).performClick()
                    }
                }
                R.id.optionAddress -> {
                    optionState = OptionState.ADDRESS
                    findViewById<ConstraintLayout>(R.id.addressContainer).visibility = VISIBLE
                    findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = GONE
                }
                R.id.optionZipCode -> {
                    optionState = OptionState.ZIPCODE
                    findViewById<ConstraintLayout>(R.id.addressContainer).visibility = GONE
                    findViewById<ConstraintLayout>(R.id.zipCodeContainer).visibility = VISIBLE
                }
            }
        }
    }

    /**
     * The same instance is given to requestLocationUpdates in onStart and to removeLocationUpdates
     * in onDestroy.
     */
    var locationRequestCallback: LocationCallback = object : LocationCallback() {}

    private fun openSelectAdditionalInformationFragment() {
        (requireActivity() as RequestServiceMaintenanceActivity).openFragment(AdditionalInformationFragment(),
        "AdditionalInformationFragment")
    }

    private fun setResultValues(workshop: WorkshopResponse) {
        // The address is placeName followed by ", city" when city is not blank, and a result of
        // three characters or fewer becomes R.string.blank. For example, placeName "AB" with no
        // city gives "AB", which is 2 characters, so the blank string is used. A null placeName
        // with city "Rio" gives ", Rio", which is 5 characters, so it is kept.
        if(workshop.address != null) {
            var address = "${workshop.address?.placeName ?: ""}"
            if(workshop.address?.city != null && workshop.address!!.city!!.isNotEmpty() && workshop.address!!.city!!.isNotBlank()) {
                address += ", ${workshop.address?.city}"
            }
            address = if(address.length > 3) address else this.getString(R.string.blank)
            val name = requireContext().getString(R.string.closest_workshop_result_name, workshop.companyName)
            address = requireContext().getString(R.string.closest_workshop_result_address, address)
            // The pattern "####.##" prints at most two decimals and drops trailing zeros, so 3.5
            // shows as "3.5" and 7.0 as "7".
            val distance = requireContext().getString(R.string.closest_workshop_result_distance,
                DecimalFormat("####.##").format(workshop.distance).toString())
            findViewById<TextView>(R.id.workshopResultName).text = name
            findViewById<TextView>(R.id.workshopResultAddress).text = address
            findViewById<TextView>(R.id.workshopResultDistance).text = distance
        }
    }

    private fun disableWorkshopOptions() {
        (0 until findViewById<RadioGroup>(R.id.workshopOptionsGroup).childCount).forEach { i ->
            findViewById<RadioGroup>(R.id.workshopOptionsGroup).getChildAt(i).isEnabled = false

        }
        findViewById<RadioGroup>(R.id.workshopOptionsGroup).alpha = 0.4f
    }

    private fun enableWorkshopOptions() {
        (0 until findViewById<RadioGroup>(R.id.workshopOptionsGroup).childCount).forEach { i ->
            findViewById<RadioGroup>(R.id.workshopOptionsGroup).getChildAt(i).isEnabled = true

        }
        findViewById<RadioGroup>(R.id.workshopOptionsGroup).alpha = 1f
    }

    private fun isLocationEnabled(): Boolean {
        // Reads the device-wide location setting through LocationManagerCompat, apart from any
        // permission check.
        return LocationManagerCompat.isLocationEnabled(requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }

    private fun isLocationPermissionAllowed(): Boolean {
        val permission = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Manifest.permission.ACCESS_FINE_LOCATION
        }
        else Manifest.permission.ACCESS_FINE_LOCATION
        // Returns true only when fine location permission is granted to this app.
        return ContextCompat.checkSelfPermission(requireContext(),
            permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Holds one value per radio option, so the cancel handler can restore the containers without
     * reading the radio group.
     */
    enum class OptionState {
        LOCATION, ADDRESS, ZIPCODE
    }
}
