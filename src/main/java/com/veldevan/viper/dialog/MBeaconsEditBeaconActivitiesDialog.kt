/*
 * Lets the user tick which custom user activities belong to a beacon and returns the choice
 * through a listener. newInstance stores the ids of the beacon's current activities in the
 * arguments and hands over the listener and a shared selection list. onCreate fetches the beacon
 * manager, and onCreateDialog loads all custom activities, works out the initial ticks and builds
 * a multi-choice AlertDialog. Taps keep two lists in step, and OK merges them and sends the
 * result.
 */
package com.veldevan.viper.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.model.UserActivity
import com.veldevan.viper.R

class MBeaconsEditBeaconActivitiesDialog : DialogFragment() {

    private var listener: MBeaconsEditBeaconActivitiesDialogListener? = null
    private var scpBeaconManager: SCPBeaconManager? = null
    private var activities: List<UserActivity> = ArrayList()
    /**
     * Holds the activities to report on OK. It is pre-seeded with the initially ticked ones when
     * the ticks come from the argument ids, then changed by each tap.
     */
    private val beaconsActivities = ArrayList<UserActivity>()
    /**
     * This is the same list object the caller passed to newInstance, so taps here also change the
     * caller's list.
     */
    private var selectedActivities: ArrayList<UserActivity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scpBeaconManager = SCPBeaconManager.getInstance(activity!!.applicationContext)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The which index of the tap callback refers to this list, so names, checked flags and
        // lookups all share its order.
        activities = scpBeaconManager!!.customUserActivities


        val numberOfActivities: Int = activities.size
        val checkedItems: ArrayList<Int> = arguments!!.getSerializable(KEY_CHECKED_ITEMS) as ArrayList<Int>
        val selectedActivitiesChecked = BooleanArray(numberOfActivities)
        val selectedActivitiesNames = arrayOfNulls<CharSequence>(activities.size)


        // A non-empty selection list takes precedence over the argument ids. Ticks are matched by
        // id against it, and beaconsActivities is not pre-seeded.
        if (selectedActivities.isNotEmpty()) {
            for ((index, mbeaconActivity) in activities.withIndex()) {
                selectedActivitiesNames[index] = mbeaconActivity.name
                for (selectedActivity in selectedActivities) {
                    if (mbeaconActivity.id == selectedActivity.id) {
                        selectedActivitiesChecked[index] = true
                    }
                }
            }

        } else {
            for (i in activities.indices) {
                val mbeaconActivity = activities[i]
                selectedActivitiesNames[i] = mbeaconActivity.name
                // Example: with custom activities of ids 3, 5 and 7 and argument ids [5], only the
                // second row starts ticked, and beaconsActivities holds that one activity.
                if (checkedItems.contains(mbeaconActivity.id)) {
                    selectedActivitiesChecked[i] = true
                    beaconsActivities.add(mbeaconActivity)
                } else {
                    selectedActivitiesChecked[i] = false
                }
            }
        }


        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        builder.setTitle(R.string.mbeacon_edit_dialog_select_activities)

                .setMultiChoiceItems(selectedActivitiesNames, selectedActivitiesChecked) { _, which, isChecked ->
                    val activity = activities[which]
                    if (isChecked) {
                        beaconsActivities.add(activity)
                        selectedActivities.add(activity)
                    } else {
                        // remove drops the first element equal to the activity, so unticking
                        // depends on UserActivity equality rather than on id.
                        selectedActivities.remove(activity)
                        beaconsActivities.remove(activity)
                    }
                }

                // Set the action buttons
                .setPositiveButton(R.string.ok_title) { _, _ ->
                    listener?.apply {
                        // This runs only when a listener was given. The selection list is merged
                        // into beaconsActivities, and distinct keeps the first of any equal
                        // elements, so an activity in both lists is reported once.
                        beaconsActivities.addAll(selectedActivities)
                        onActivitiesChosen(beaconsActivities.distinct())
                    }
                }

                .setNegativeButton(R.string.btn_cancel, null)

        return builder.create()
    }

    interface MBeaconsEditBeaconActivitiesDialogListener {
        fun onActivitiesChosen(activities: List<UserActivity>)
    }

    companion object {

        const val TAG = "MBeaconsEditBeaconActivitiesDialog"

        const val KEY_CHECKED_ITEMS = "KEY_CHECKED_ITEMS"

        fun newInstance(activitiesSelected: List<UserActivity>,
                        selectedActivities : ArrayList<UserActivity>,
                        listener: MBeaconsEditBeaconActivitiesDialogListener): MBeaconsEditBeaconActivitiesDialog {
            val dialog = MBeaconsEditBeaconActivitiesDialog()
            val args = Bundle()
            val activitiesIds = ArrayList<Int>()
            // Only ids go into the bundle. The activities themselves are fetched again from the
            // manager in onCreateDialog.
            for (mbeaconActivity in activitiesSelected) {
                activitiesIds.add(mbeaconActivity.id)
            }
            args.putSerializable(KEY_CHECKED_ITEMS, activitiesIds)
            dialog.arguments = args
            dialog.listener = listener
            dialog.selectedActivities = selectedActivities
            return dialog
        }
    }

}
