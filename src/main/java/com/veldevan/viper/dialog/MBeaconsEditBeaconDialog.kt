/*
 * Shows an edit form for one beacon's name and passes the result to a caller as either a pair
 * request or an update. createInstance puts the beacon and the pair flag into the fragment
 * arguments and sets the listener directly. onCreate takes the listener from the parent fragment
 * only after recreation. onCreateView inflates the layout, binds the views and fills the name
 * field. Save then checks the text, writes it into the beacon and calls one of the two listener
 * methods before dismissing.
 */
package com.veldevan.viper.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.model.UserActivity
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.viper.R
import com.veldevan.viper.utils.hideKeyboard
import es.dmoral.toasty.Toasty

/**
 * Also acts as the activities dialog's listener, so a chosen activity list comes back here through
 * onActivitiesChosen.
 */
class MBeaconsEditBeaconDialog : DialogFragmentBase(), MBeaconsEditBeaconActivitiesDialog.MBeaconsEditBeaconActivitiesDialogListener {

    /**
     * Use this interface callback when button save clicked
     */
    interface MBeaconsEditBeaconDialogListener {
        /**
         * Called instead of onUpdateClick when the dialog was created with shouldPairBeacon true;
         * useAsMyCar carries beaconIsMyCar.
         */
        fun onPairClick(beacon: ScpBeacon, useAsMyCar: Boolean, activities: List<UserActivity?>)
        fun onUpdateClick(beacon: ScpBeacon, activities: List<UserActivity?>)
    }

    /**
     * Dialog listener
     */
    private lateinit var listener: MBeaconsEditBeaconDialogListener

    /**
     * Beacon object, from the arguments that createInstance sets
     */
    private val beacon by lazy { requireArguments().getSerializable(BEACON) as ScpBeacon }
    private lateinit var dialogView: View

    private var beaconEditRoot: ConstraintLayout? = null
    private var beaconEditName: EditText? = null
    private var openActivityDialogSaveButton: TextView? = null
    private var beaconEditCloseButton: ImageView? = null
    private var beaconEditTitle: TextView? = null
    /**
     * Decides on save whether the activity list is replaced by the my-car activity; setupDefaultUI
     * sets it to true on every branch.
     */
    private var beaconIsMyCar: Boolean = false

    /**
     * Read lazily from the arguments, so it is valid only once createInstance has set them; a
     * missing key reads as false.
     */
    private val shouldPair by lazy { requireArguments().getBoolean(SHOULD_PAIR) }
    private lateinit var scpBeaconManager: SCPBeaconManager
    private var scpBluetoothScannerManager: SCPBluetoothScannerManager? = null

    /**
     * Holds the activities last reported by onActivitiesChosen; this same list instance is passed
     * to the listener on save.
     */
    private val selectedActivities = ArrayList<UserActivity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates answers the fragment that shows it.
        if (savedInstanceState != null) listener = parentFragment as MBeaconsEditBeaconDialogListener
        // Fetched here because requireContext works only once the fragment is attached.
        scpBeaconManager = SCPBeaconManager.getInstance(requireContext())
        scpBluetoothScannerManager = SCPBluetoothScannerManager.retrieveInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogView = inflater.inflate(R.layout.dialog_fragment_mbeacon_edit, container, false)
        dialog?.window?.setDimAmount(0.30f)
        // Views must be bound before setupDefaultUI runs, because it writes through the fields
        // this call assigns; in the other order every safe call would hit null and the form would
        // stay empty.
        setClickListeners()
        setupDefaultUI()
        return dialogView
    }

    override fun onActivitiesChosen(activities: List<UserActivity>) {
        // Replaces rather than appends, so only the latest choice survives; an empty list clears
        // the selection.
        selectedActivities.clear()
        selectedActivities.addAll(activities)
    }

    /**
     * Bind views and set up click events
     */
    private fun setClickListeners() {
        beaconEditRoot = dialogView.findViewById(R.id.beaconEditRoot)
        beaconEditName = dialogView.findViewById(R.id.beaconEditName)
        openActivityDialogSaveButton = dialogView.findViewById(R.id.openActivityDialogSaveButton)
        beaconEditCloseButton = dialogView.findViewById(R.id.beaconEditCloseButton)
        beaconEditTitle = dialogView.findViewById(R.id.beaconEditTitle)

        // Hide keypad when the root is clicked
        beaconEditRoot?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                hideKeyboard(requireActivity() as Activity, view)
            }
        })

        // Close dialog
        beaconEditCloseButton?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                dismiss()
            }
        })

        // Save changes button
        openActivityDialogSaveButton?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val value = beaconEditName?.text.toString()
                // Empty or whitespace-only text closes the dialog and shows an error toast without
                // renaming the beacon or calling the listener.
                if (value.isBlank() || value.isEmpty()) {
                    dismiss()
                    Toasty.error(requireContext(),
                        getString(R.string.vehicle_details_friendly_name_too_short_error),
                        Toast.LENGTH_SHORT).show()
                    return
                }
                onSaveButtonClicked(value)
            }
        })
    }

    /**
     * Set default layout and show required views
     */
    private fun setupDefaultUI() {
        beaconEditName?.hint = getString(R.string.mbeacon_edit_dialog_name_hint)
        // Only a paired beacon with a name keeps its own name; an unpaired named beacon and an
        // unnamed one both start with the my-car label.
        if (beacon.name != null) {
            if (beacon.paired) {
                beaconEditName?.setText(beacon.name)
            } else {
                beaconEditName?.setText(R.string.activity_my_car)
            }
            beaconIsMyCar = true
        } else {
            beaconEditName?.setText(R.string.activity_my_car)
            beaconIsMyCar = true
        }

        beaconEditTitle?.visibility = View.VISIBLE
    }

    /**
     * Method handles logic when save button is clicked
     */
    private fun onSaveButtonClicked(newBeaconName: String) {
        // The name is written onto the beacon taken from the arguments before either listener
        // call, so the caller receives it already renamed.
        beacon.name = newBeaconName
        // When true, any activities chosen earlier are dropped and the list becomes just the
        // my-car activity from the beacon manager.
        if (beaconIsMyCar) {
            val myCar = scpBeaconManager.getMyCarActivity()
            selectedActivities.clear()
            selectedActivities.add(myCar)
        }

        if (shouldPair) {
            listener.onPairClick(beacon, beaconIsMyCar, selectedActivities)
        } else {
            listener.onUpdateClick(beacon, selectedActivities)
        }
        dismiss()
    }

    /**
     * Show loading view
     */
    private fun showLoadingView() {
        // Hides the form controls and shows the loader and its text in their place; view must be
        // non-null, so this works only after onCreateView.
        beaconEditCloseButton?.visibility = View.INVISIBLE
        beaconEditTitle?.visibility = View.INVISIBLE
        openActivityDialogSaveButton?.visibility = View.INVISIBLE
        view!!.findViewById<ConstraintLayout>(R.id.beaconEditNameAndActivityContainer).visibility = View.INVISIBLE
        view!!.findViewById<ProgressBar>(R.id.beaconEditLoader).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.beaconEditLoadingInfo).visibility = View.VISIBLE
    }

    companion object {
        const val TAG = "MBeaconsEditBeaconDialog"
        private const val BEACON = "BEACON"
        private const val SHOULD_PAIR = "SHOULD_PAIR"

        @JvmStatic
        fun createInstance(beacon: ScpBeacon, shouldPairBeacon: Boolean,
                           listener: MBeaconsEditBeaconDialogListener): DialogFragment {
            val dialog = MBeaconsEditBeaconDialog()
            // Beacon and pair flag live in the arguments, so a recreated dialog keeps them.
            dialog.arguments = Bundle().apply {
                putSerializable(BEACON, beacon)
                putBoolean(SHOULD_PAIR, shouldPairBeacon)
            }
            // The listener is a plain field, not part of the arguments, which is why onCreate
            // looks it up again on recreation.
            dialog.listener = listener
            return dialog
        }
    }

}
