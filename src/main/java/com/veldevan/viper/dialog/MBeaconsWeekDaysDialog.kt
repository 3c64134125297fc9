/*
 * Lets the user toggle the seven week days and returns the edited day map on OK. The map arrives
 * through the arguments with keys 1 to 7, and key k drives row k - 1 of the week_days array. Each
 * tap writes back to key which + 1 in that same map.
 */
package com.veldevan.viper.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.veldevan.viper.R

class MBeaconsWeekDaysDialog: DialogFragment() {

    interface WeekDaysDialogListener {

        fun onWeekDaysOkClicked(weekDays: HashMap<Int, Boolean>)
    }

    private var listener: WeekDaysDialogListener? = null
    private var days: HashMap<Int, Boolean>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Every key must lie in 1..7; a key outside that range indexes past the seven-slot array
        // and throws.
        days = arguments!!.getSerializable(KEY_DAYS) as HashMap<Int, Boolean>
        val multiSelectedIndex = BooleanArray(7)
        days?.entries?.forEach {
            // Keys missing from the map leave their row unchecked.
            multiSelectedIndex[it.key - 1] = it.value
        }

        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        builder.setTitle(R.string.mbeacon_dlg_week_days_title)
            .setMultiChoiceItems(R.array.week_days, multiSelectedIndex
            ) { _, which, checked ->
                days!![which + 1] = checked
            }
            .setPositiveButton(R.string.ok_title
            ) { _, _ ->
                if (listener != null) {
                    // Sends the whole map, including days the user did not touch.
                    listener!!.onWeekDaysOkClicked(days!!)
                }
            }
            .setNegativeButton(R.string.btn_cancel, null)

        return builder.create()
    }

    companion object {
        const val TAG = "MBeaconsWeekDaysDialog"

        private const val KEY_DAYS = "KEY_DAYS"

        @JvmStatic
        fun newInstance(days: HashMap<Int, Boolean>, listener: WeekDaysDialogListener): MBeaconsWeekDaysDialog {
            val fragment = MBeaconsWeekDaysDialog()
            val args = Bundle()
            args.putSerializable(KEY_DAYS, days)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }
}
