/*
 * Shows a multi-choice list of the beacons held by the beacon manager and reports the checked ones
 * when OK is pressed. newInstance stores only the ids of the already selected beacons in the
 * arguments. onCreateDialog matches each manager beacon against those ids to pre-check its row and
 * seed beaconsSelected. Each tap then adds to or removes from that list, and the list is handed to
 * the listener as it stands.
 */
package com.veldevan.viper.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.viper.R

class MBeaconsListDialog(): DialogFragment() {

    interface BeaconsListDialogListener {

        fun onBeaconsOkClicked(beacons: List<ScpBeacon>)
    }

    private var listener: BeaconsListDialogListener? = null
    private var scpBeaconManager: SCPBeaconManager? = null
    private var beacons: List<ScpBeacon> = ArrayList()
    /**
     * Mirrors the checked rows; it is seeded in onCreateDialog and updated by each tap.
     */
    private val beaconsSelected = ArrayList<ScpBeacon>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scpBeaconManager = SCPBeaconManager.getInstance(activity!!.applicationContext)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read once at dialog creation, so the row index which in the click handler refers into
        // this same list.
        beacons = scpBeaconManager!!.objectBeacons

        val size = beacons.size
        val checkedItems = arguments!!.getSerializable(KEY_CHECKED_ITEMS) as ArrayList<Int>
        val multiSelectedIndex = BooleanArray(size)
        val beaconNames = arrayOfNulls<CharSequence>(size)
        for (i in 0 until size) {
            val beacon = beacons[i]
            beaconNames[i] = beacon.name
            // Matching goes by id: for stored ids [3, 7] and manager beacons with ids 7, 5, 3,
            // rows 0 and 2 start checked.
            if (checkedItems.contains(beacon.id)) {
                beaconsSelected.add(beacon)
                multiSelectedIndex[i] = true
            } else {
                multiSelectedIndex[i] = false
            }
        }

        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        builder.setTitle(R.string.mbeacon_dlg_beacons_title)
            .setMultiChoiceItems(beaconNames, multiSelectedIndex
            ) { _, which, checked ->
                if (checked) {
                    beaconsSelected.add(beacons[which])
                } else {
                    beaconsSelected.remove(beacons[which])
                }
            }
            .setPositiveButton(R.string.ok_title
            ) { _, _ ->
                if (listener != null) {
                    listener!!.onBeaconsOkClicked(beaconsSelected)
                }
            }
            .setNegativeButton(R.string.btn_cancel, null)

        // With no beacons there are no rows, so a message is added to the dialog.
        if (size <= 0) {
            builder.setMessage(R.string.mbeacon_no_beacons_found)
        }

        return builder.create()
    }

    companion object {
        const val TAG = "MBeaconsListDialog"

        private const val KEY_CHECKED_ITEMS = "KEY_CHECKED_ITEMS"

        fun newInstance(beaconsSelected: List<ScpBeacon>, listener: BeaconsListDialogListener): MBeaconsListDialog {
            val fragment = MBeaconsListDialog()

            val selectedBeaconIDs = ArrayList<Int>()
            for (beacon in beaconsSelected) {
                selectedBeaconIDs.add(beacon.id)
            }
            val args = Bundle()
            args.putSerializable(KEY_CHECKED_ITEMS, selectedBeaconIDs)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }
}
