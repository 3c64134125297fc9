/*
 * Shows a dialog for creating a beacon user activity, or editing an existing one, with its name,
 * beacons, repeat days, date range and time window. onCreateView picks EDIT or CREATE depending on
 * whether createInstance was given an activity; in CREATE it builds a fresh UserActivity, so the
 * rest of the code always has one to write into. Child picker dialogs report back through the
 * listener methods, which write their result into userActivity and refresh the matching label. The
 * flags showDatePickerFrom and showTimePickerFrom are set before a picker opens and tell the
 * shared callback which end of the range to update. Save and remove go through SCPBeaconManager
 * when the device is online, and the outcome is reported to the MBeaconsOpenActivityListener.
 */
package com.veldevan.viper.dialog

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.veldevan.common.models.TimeBoundaries
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.model.UserActivity
import com.veldevan.ibeacons.util.NetworkUtil
import com.veldevan.viper.R
import com.veldevan.viper.interfaces.MBeaconsOpenActivityListener
import com.veldevan.viper.utils.hideKeyboard

import es.dmoral.toasty.Toasty

import java.util.GregorianCalendar

import org.joda.time.DateTime

/**
 * A styled dialog fragment for creating or editing a beacon user activity
 *
 */
class MBeaconsOpenActivityDialog : DialogFragmentBase(),
        MBeaconsWeekDaysDialog.WeekDaysDialogListener, MBeaconsListDialog.BeaconsListDialogListener,
        PickDateDialog.Listener, PickTimeDialog.Listener {

    companion object {

        const val TAG = "MBeaconsOpenActivityDialog"

        /**
         * Sets the fields directly on the new fragment before it is shown; a null userActivity
         * makes onCreateView open the dialog in CREATE mode.
         */
        @JvmStatic
        fun createInstance(userActivity: UserActivity?, listener: MBeaconsOpenActivityListener): DialogFragment {
            val dialog = MBeaconsOpenActivityDialog()
            dialog.userActivity = userActivity
            dialog.listener = listener
            return dialog
        }
    }

    /**
     * Chosen once in onCreateView; it decides whether save creates or updates and whether the
     * remove button acts at all.
     */
    enum class Mode {
        CREATE, EDIT;
    }

    private var scpBeaconManager: SCPBeaconManager? = null
    /**
     * Null only until onCreateView runs, because CREATE mode replaces null with a generated
     * activity that the pickers then fill in.
     */
    private var userActivity: UserActivity? = null
    private lateinit var dialogView: View
    private lateinit var listener: MBeaconsOpenActivityListener
    private var openActivityDialogTimeFromLabel: TextView? = null
    private var openActivityDialogTimeTillLabel: TextView? = null
    private var openActivityDialogFromDateFromLabel: TextView? = null
    private var openActivityDialogTillDateLabel: TextView? = null
    private var openActivityDialogLogoLogoTitle: EditText? = null
    private var openActivityDialogMBeaconLabel: TextView? = null
    private var openActivityDialogRepeatLabel: TextView? = null
    /**
     * Scratch list rebuilt on every beacon label click and handed to MBeaconsListDialog.
     */
    private val beacons = ArrayList<ScpBeacon>()
    private var mode = Mode.CREATE
    /**
     * Set just before a date picker opens so that onDateSet knows whether to update the start date
     * or the end date.
     */
    private var showDatePickerFrom = false
    private var showTimePickerFrom = false
    /**
     * Assigned by onDateSet, getDate and getBlankDate from the last date they handled.
     */
    private var minDate: Long = 0
    /**
     * Holds the last selection from the beacon list dialog; both save paths pass it to the
     * manager.
     */
    private val addedBeacons = ArrayList<ScpBeacon>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scpBeaconManager = SCPBeaconManager.getInstance(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogView = inflater.inflate(R.layout.dialog_fragment_mbeacons_open_activity, container, false)
        dialog?.window?.setDimAmount(0.3f)
        openActivityDialogFromDateFromLabel = dialogView.findViewById(R.id.openActivityDialogFromDateLabel)
        openActivityDialogTillDateLabel = dialogView.findViewById(R.id.openActivityDialogTillDateLabel)
        openActivityDialogTimeFromLabel = dialogView.findViewById(R.id.openActivityDialogTimeFromLabel)
        openActivityDialogTimeTillLabel = dialogView.findViewById(R.id.openActivityDialogTimeTillLabel)
        openActivityDialogLogoLogoTitle = dialogView.findViewById(R.id.openActivityDialogLogoLogoTitle)
        openActivityDialogMBeaconLabel = dialogView.findViewById(R.id.openActivityDialogMBeaconLabel)
        openActivityDialogRepeatLabel = dialogView.findViewById(R.id.openActivityDialogRepeatLabel)
        openActivityDialogLogoLogoTitle?.clearFocus()


        // Choosing the mode must come before setClickListeners, which greys out the remove button
        // and binds the date containers according to mode and userActivity.
        userActivity?.let {
            mode = Mode.EDIT
            onEditMode(it)
        } ?: run {
            mode = Mode.CREATE
            generateNewActivity()
            generateTimeLabels()
            onCreateMode()
        }
        setClickListeners()
        return dialogView
    }

    override fun onDateSet(dialogTag: String?, year: Int, month: Int, dayOfMonth: Int) {
        // The date picker is opened with Joda's 1-based monthOfYear, while GregorianCalendar
        // months are 0-based, so month 3 becomes calendar month 2, which is March in both.
        val calendar = GregorianCalendar(year, (month - 1), dayOfMonth)
        val dt = DateTime(calendar.time)
        val date = dt.toString("yyyy-MM-dd")
        if (showDatePickerFrom) {
            minDate = dt.millis
            openActivityDialogFromDateFromLabel?.text = date
            // The start date is kept as a plain yyyy-MM-dd string, which onDatePickerClicked can
            // parse again through DateTime.
            userActivity?.startDate = date
        } else {
            openActivityDialogTillDateLabel?.text = date
            userActivity?.endDate = date
        }
    }

    override fun onTimeSet(dialogTag: String?, hour: Int, minute: Int) {
        // Pads to two digits, so hour 7 and minute 5 become "07:05".
        val hrs = "%1$02d".format(hour)
        val min = "%1$02d".format(minute)
        val time = "$hrs:$min"
        // Copies both current bounds into a new object and replaces only the end that was picked,
        // so setting the till time keeps the existing from time.
        val boundaries = TimeBoundaries()
        boundaries.from = userActivity?.timeBoundaries?.from
        boundaries.till = userActivity?.timeBoundaries?.till
        if (showTimePickerFrom) {
            boundaries.from = time
            openActivityDialogTimeFromLabel?.text = time
        } else {
            boundaries.till = time
            openActivityDialogTimeTillLabel?.text = time
        }
        userActivity?.timeBoundaries = boundaries
    }

    /**
     * Called after generateNewActivity, so userActivity is set; it overwrites the equal from and
     * till times with now and one hour later, for example 23:30 and 00:30 across midnight.
     */
    private fun generateTimeLabels() {
        val dt = DateTime()
        val timeFrom = dt.toString("HH:mm")
        val timeTill = dt.plusHours(1).toString("HH:mm")
        openActivityDialogTimeFromLabel?.text = timeFrom
        openActivityDialogTimeTillLabel?.text = timeTill
        userActivity?.let {
            it.timeBoundaries.from = timeFrom
            it.timeBoundaries.till = timeTill
        }
    }

    private fun setClickListeners() {
        val layout = dialogView.findViewById<ConstraintLayout>(R.id.openActivityDialogRoot)
        val openActivityDialogClockContainerLeft = dialogView.findViewById<ConstraintLayout>(R.id.openActivityFromContainer)
        val openActivityDialogClockContainerRight = dialogView.findViewById<ConstraintLayout>(R.id.openActivityTillContainer)
        val closeBtn = dialogView.findViewById<View>(R.id.openActivityDialogCloseButton)
        val saveBtn = dialogView.findViewById<TextView>(R.id.openActivityDialogSaveButton)
        val removeBtn = dialogView.findViewById<TextView>(R.id.openActivityDialogRemoveButton)
        // In CREATE mode there is nothing to remove, so the button is greyed out with a mutated
        // copy of the drawable, which leaves other users of oval_button unchanged.
        if (mode == Mode.CREATE) {
            val textColor = ContextCompat.getColor(requireContext(), R.color.activities_dialog_button_text_disabled)
            val backgroundColor = ContextCompat.getColor(requireContext(), R.color.activities_dialog_button_disabled)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.oval_button)
            drawable?.mutate()?.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN)
            removeBtn.setTextColor(textColor)
            removeBtn.background = drawable
            removeBtn.isLongClickable = false
            removeBtn.isFocusableInTouchMode = false
            removeBtn.linksClickable = false
            removeBtn.isClickable = false
            removeBtn.isFocusable = false
        }
        // Tapping outside the fields drops focus and hides the keyboard; resetting the same text
        // places the cursor at the end.
        layout.setOnClickListener { v ->
            v.clearFocus()
            hideKeyboard(requireActivity(), v)
            openActivityDialogLogoLogoTitle?.let { et ->
                val currentText = et.text.toString()
                et.setText(currentText)
                et.setSelection(currentText.length)
            }
        }
        closeBtn.setOnClickListener { dismiss() }
        // The handler acts only in EDIT mode, and the dialog is dismissed without waiting for the
        // manager's result.
        removeBtn.setOnClickListener {
            if (mode == Mode.EDIT) {
                if (NetworkUtil.isOnline(requireContext())) {
                    onRemoveUserActivity()
                    dismiss()
                } else {
                    Toasty.error(requireContext(), getString(R.string.network_connection_none), Toast.LENGTH_SHORT).show()
                }
            }
        }
        openActivityDialogTimeFromLabel?.setOnClickListener { onTimePickerClicked(true) }
        openActivityDialogTimeTillLabel?.setOnClickListener { onTimePickerClicked(false) }
        saveBtn.setOnClickListener {
            val name = openActivityDialogLogoLogoTitle?.text.toString()
            // Rejects empty or whitespace-only names before any network check.
            if (name.isNotEmpty() && !name.isBlank()) {
                if (NetworkUtil.isOnline(requireContext())) {
                    when (mode) {
                        Mode.CREATE -> onCreateNewActivity()
                        Mode.EDIT -> onUpdateExistingActivity()
                    }
                } else {
                    Toasty.error(requireContext(), getString(R.string.network_connection_none), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toasty.error(requireContext(), getString(R.string.vehicle_details_friendly_name_too_short_error), Toast.LENGTH_SHORT).show()
            }
        }
        openActivityDialogRepeatLabel?.setOnClickListener {
            val repeatMap: HashMap<Int, Boolean>
            // EDIT passes the activity's own repeat map, while CREATE passes a fresh map with
            // every day set to true each time.
            if (mode == Mode.EDIT) {
                repeatMap = userActivity!!.repeat
            } else {
                repeatMap = generateDaysHashmapForNewActivity()
            }
            // We are passing the repeat map to the repeat dialog with every day checked by default
            // in case we are creating a new activity
            MBeaconsWeekDaysDialog.newInstance(repeatMap, this).show(parentFragmentManager, "MBeaconsWeekDaysDialog")
        }
        openActivityDialogMBeaconLabel?.setOnClickListener {
            // Offers only the beacons whose activity is flagged isMyCar, rebuilt from scratch on
            // each click.
            beacons.clear()
            userActivity?.activityBeacons?.forEach { ab ->
                if (ab.activity.isMyCar) {
                    beacons.add(ab.beacon)
                }
            }
            MBeaconsListDialog.newInstance(beacons, this).show(parentFragmentManager, "MBeaconsWeekDaysDialog")
        }

        // userActivity is non-null in both modes at this point, so the date containers are always
        // bound and the !! calls inside them hold.
        userActivity?.let {
            openActivityDialogClockContainerLeft.setOnClickListener {
                // From
                showDatePickerFrom = true
                onDatePickerClicked(userActivity!!.startDate)
            }
            openActivityDialogClockContainerRight.setOnClickListener {
                // Till
                showDatePickerFrom = false
                onDatePickerClicked(userActivity!!.endDate)
            }
        }

        // Every touch clears the title; returning false lets the EditText still handle the touch
        // for focus and the cursor.
        openActivityDialogLogoLogoTitle?.setOnTouchListener { _, _ ->
            openActivityDialogLogoLogoTitle?.let {
                it.setText("")
                it.setSelection(it.text.length)
            }
            false
        }

        openActivityDialogLogoLogoTitle?.addTextChangedListener(object : TextWatcher {
            // Switches the text from the grey set in onCreateMode to the accent color as soon as
            // the user types.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val textColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
                openActivityDialogLogoLogoTitle?.setTextColor(textColor)
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

        })
    }

    /**
     * Stores the map returned by the week-days dialog and rebuilds the repeat label from it.
     */
    override fun onWeekDaysOkClicked(weekDays: HashMap<Int, Boolean>) {
        userActivity?.repeat = weekDays
        openActivityDialogRepeatLabel?.text = getRepeatDays(userActivity)
    }

    override fun onBeaconsOkClicked(beacons: List<ScpBeacon>) {
        var title: String
        // The selection, empty or not, replaces addedBeacons, which the save paths pass to the
        // manager.
        addedBeacons.clear()
        // An empty selection shows the blank string; otherwise the names are joined with ", ".
        if (beacons.isEmpty()) {
            title = getString(R.string.blank)
        } else {
            addedBeacons.addAll(beacons)
            title = beacons.joinToString { it.name }
        }
        openActivityDialogMBeaconLabel?.text = title
    }

    private fun onCreateNewActivity() {
        userActivity?.name = openActivityDialogLogoLogoTitle?.text.toString()
        // The callback checks that the fragment is still attached and its activity not finishing
        // before it shows a toast or dismisses; the dialog closes on failure as well as on
        // success.
        scpBeaconManager?.addUserActivity(userActivity, addedBeacons) { r ->
            if (isAdded && !requireActivity().isFinishing) {
                if (r.isSuccessful()) {
                    Toasty.success(requireActivity(), R.string.success, Toast.LENGTH_SHORT).show()
                    listener.onActivitySaved()
                    dismiss()
                } else {
                    Toasty.error(requireActivity(), R.string.generic_error, Toast.LENGTH_LONG).show()
                    dismiss()
                }
            }
        }
    }

    private fun onUpdateExistingActivity() {
        val activities = ArrayList<ScpBeacon>()
        // The previous name is kept before the field is overwritten, and it is passed to the
        // manager along with the new values.
        val name = userActivity?.name
        userActivity?.name = openActivityDialogLogoLogoTitle?.text.toString()
        // Gathers the beacon of each existing activityBeacons entry, which is passed together with
        // the new selection in addedBeacons.
        userActivity?.activityBeacons?.forEach {
            activities.add(it.beacon)
        }
        scpBeaconManager?.updateUserActivity(userActivity, addedBeacons, name, activities) { r ->
            if (isAdded && !requireActivity().isFinishing) {
                if (r.isSuccessful()) {
                    listener.onActivitySaved()
                } else {
                    listener.onActivityNotSaved()
                }
                dismiss()
            }
        }
    }

    private fun onRemoveUserActivity() {
        // The callback reports only to listener, because the click handler has already dismissed
        // the dialog.
        scpBeaconManager?.removeUserActivity(userActivity) { r ->
            if (r.isSuccessful()) {
                listener.onActivityRemoved(userActivity!!)
            } else {
                listener.onActivityNotRemoved()
            }
        }
    }

    private fun onTimePickerClicked(isFromClock: Boolean) {
        val now = DateTime()
        showTimePickerFrom = isFromClock
        // The picker always opens at the current time, not at the stored from or till value.
        PickTimeDialog.show(this, parentFragmentManager, now.hourOfDay, now.minuteOfHour)
    }

    private fun onDatePickerClicked(fromGivenDate: String?) {
        // A stored date string is parsed by Joda; when none is stored the picker opens on today.
        when {
            fromGivenDate != null -> {
                showDatePicker(DateTime(fromGivenDate))
            }
            else -> {
                showDatePicker(DateTime())
            }
        }
    }

    private fun onEditMode(userActivity: UserActivity) {
        openActivityDialogLogoLogoTitle?.setText(userActivity.name)
        openActivityDialogMBeaconLabel?.text = getBeaconsTitle(userActivity)
        openActivityDialogRepeatLabel?.text = getRepeatDays(userActivity)
        openActivityDialogTimeFromLabel?.text = userActivity.timeBoundaries.from.toString()
        openActivityDialogTimeTillLabel?.text = userActivity.timeBoundaries.till.toString()
        // getDate and getBlankDate also overwrite minDate, so once both lines have run it holds
        // the value from the till date.
        openActivityDialogFromDateFromLabel?.text = if (userActivity.startDate == null) getBlankDate() else getDate(userActivity.startDate)
        openActivityDialogTillDateLabel?.text = if (userActivity.endDate == null) getBlankDate() else getDate(userActivity.endDate)
    }

    private fun onCreateMode() {
        // Grey text marks the placeholder state until the TextWatcher switches the name to the
        // accent color.
        val color = ContextCompat.getColor(requireContext(), R.color.gray_light)
        openActivityDialogLogoLogoTitle?.hint = getString(R.string.mbeacon_activities_new_activity_name)
        openActivityDialogMBeaconLabel?.text = getString(R.string.mbeacon_activities_new_activity_choose_beacons)
        openActivityDialogLogoLogoTitle?.setTextColor(color)
        openActivityDialogMBeaconLabel?.setTextColor(color)
        openActivityDialogRepeatLabel?.text = getRepeatDays(null)
        openActivityDialogFromDateFromLabel?.text = getBlankDate()
        openActivityDialogTillDateLabel?.text = getBlankDate()
    }

    private fun showDatePicker(now: DateTime) {
        PickDateDialog.show(this, parentFragmentManager, now.year, now.monthOfYear, now.dayOfMonth)
    }

    /**
     * Gives the blank string when the beacon list is null, a choose-beacons prompt when it is
     * empty, and otherwise the beacon names joined with ", ".
     */
    private fun getBeaconsTitle(userActivity: UserActivity): String {
        if (userActivity.activityBeacons != null) {
            if (userActivity.activityBeacons.isEmpty()) {
                return getString(R.string.mbeacon_activities_new_activity_choose_beacons)
            } else {
                return userActivity.activityBeacons.joinToString { ab ->
                    ab.beacon.name
                }
            }
        }
        return getString(R.string.blank)
    }

    /**
     * With null every abbreviation is listed, which matches the all-true map of a new activity;
     * otherwise only the days mapped to true are listed, in the repeat map's order; a map with no
     * selected days gives the blank string.
     */
    private fun getRepeatDays(userActivity: UserActivity?): String {
        var repeatDaysText = getString(R.string.blank)
        val repeatHashMapSet = generateDaysHashMap()
        val repeatDays = ArrayList<String>()
        when {
            // Create a new user activity. We want every day checked by default
            userActivity == null -> {
                repeatHashMapSet.forEach {
                    repeatDays.add(it.value)
                }
                repeatDaysText = repeatDays.joinToString()
            }
            userActivity.repeat != null && userActivity.repeat.isNotEmpty() -> {
                val repeat = userActivity.repeat
                val selectedKeys = ArrayList<Int>()
                repeat.forEach {
                    if (it.value){
                        // Keep the key of each selected day to look up its abbreviation below
                        selectedKeys.add(it.key)
                    }
                }
                // Map each selected key to its day abbreviation
                selectedKeys.forEach {
                    // Keys must fall within 1 to the length of week_day_abbr, or the !! throws;
                    // keys 1 and 3 give the first and third abbreviations.
                    repeatDays.add(repeatHashMapSet[it]!!)
                }
                if (repeatDays.isNotEmpty()) {
                    repeatDaysText = repeatDays.joinToString()
                }
            }
        }
        return repeatDaysText
    }

    /**
     * The 1-based keys match those used for the repeat maps, and there are as many entries as the
     * string array has.
     */
    private fun generateDaysHashMap(): LinkedHashMap<Int, String> {
        val map = LinkedHashMap<Int, String>()
        var position = 0
        val days = resources.getStringArray(R.array.week_day_abbr)
        days.forEach {
            // Each day abbreviation is stored against its 1-based index in the array
            map[++position] = it
        }
        return map
    }

    /**
     * Uses the same array only to count the days, so its keys line up with generateDaysHashMap.
     */
    private fun generateDaysHashmapForNewActivity(): LinkedHashMap<Int, Boolean> {
        val map = LinkedHashMap<Int, Boolean>()
        var position = 0
        val days = resources.getStringArray(R.array.week_day_abbr)
        days.forEach {
            // By default all days are checked
            map[++position] = true
        }
        return map
    }

    private fun getDate(date: String): String {
        // Accepts both the full timestamps written by generateNewActivity and the yyyy-MM-dd
        // strings from onDateSet, and returns the date part only.
        val dt = DateTime(date)
        minDate = dt.millis
        return dt.toString("yyyy-MM-dd")
    }

    private fun getBlankDate(): String {
        val now = DateTime()
        minDate = now.millis
        return now.toString("yyyy-MM-dd")
    }

    /**
     * Start and end dates hold full DateTime strings, and both time bounds equal now until
     * generateTimeLabels runs.
     */
    private fun generateNewActivity() {
        userActivity = UserActivity()
        val now = DateTime()
        val boundaries = TimeBoundaries()
        boundaries.from = now.toString("HH:mm")
        boundaries.till = now.toString("HH:mm")
        userActivity!!.let {
            it.name = ""
            it.startDate = now.toString()
            it.endDate = now.toString()
            it.timeBoundaries = boundaries
            it.repeat = generateDaysHashmapForNewActivity()
        }
    }
}
