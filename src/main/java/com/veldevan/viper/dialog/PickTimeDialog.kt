/*
 * Shows an hour-and-minute picker dialog with an optional title and reports the chosen time
 * through its Listener, along with the dialog's tag. The show overloads store the title, hour and
 * minute in the arguments Bundle. Only the nested-dialog overload sets a target fragment, so with
 * the activity overload the result reaches the host activity through onAttach. The picker starts
 * from today's date with the given hour and minute, and only the hour and minute are read back.
 */
package com.veldevan.viper.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.veldevan.viper.R
import java.util.Calendar

class PickTimeDialog : DialogFragmentBase() {
    companion object {
        const val DLG_TIME = "DLG_TIME"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_HOUR = "KEY_HOUR"
        private const val KEY_MIN = "KEY_MIN"

        fun show(
            activity: FragmentActivity,
            hour: Int,
            minute: Int,
            title: String? = null,
            tag: String = DLG_TIME
        ) {
            val dialog = PickTimeDialog()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putInt(KEY_HOUR, hour)
            args.putInt(KEY_MIN, minute)
            dialog.arguments = args
            // No target fragment is set here, so the result is delivered only if the activity
            // implements Listener.
            dialog.show(activity.supportFragmentManager, tag)
        }

        fun show(
            dialog: DialogFragmentBase,
            fragmentManager: FragmentManager,
            hour: Int,
            minute: Int,
            title: String? = null,
            tag: String = DLG_TIME
        ) {

            val newDialog = PickTimeDialog()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putInt(KEY_HOUR, hour)
            args.putInt(KEY_MIN, minute)
            newDialog.arguments = args
            // The calling dialog becomes the target, so onAttach picks it as listener ahead of the
            // activity.
            newDialog.setTargetFragment(dialog, 0)
            newDialog.show(fragmentManager, tag)
        }
    }

    interface Listener {
        fun onTimeSet(dialogTag: String?, hour: Int, minute: Int)
    }

    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_pick_time, container, false)
        arguments?.let { args ->
            if (args.getString(KEY_TITLE) != null) {
                view.findViewById<TextView>(R.id.titleView).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.titleView).text = args.getString(KEY_TITLE)
            }
            val picker = view.findViewById<SingleDateAndTimePicker>(R.id.timePicker)
            // Starts from the current moment, so only the hour and minute fields change. For
            // example, hour 14 and minute 5 give today at 14:05 with the current seconds.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, args.getInt(KEY_HOUR, -1))
            calendar.set(Calendar.MINUTE, args.getInt(KEY_MIN, -1))
            picker.setDefaultDate(calendar.time)

            view.findViewById<AppCompatButton>(R.id.doneBtn).setOnClickListener {
                dismiss()
                // The picker's Date is loaded into a fresh Calendar so HOUR_OF_DAY and MINUTE can
                // be read in 24-hour form, for example 14 rather than 2 PM. This happens after
                // dismiss, and the callback is skipped when no listener was resolved.
                val date = Calendar.getInstance()
                date.time = view.findViewById<SingleDateAndTimePicker>(R.id.timePicker).date
                listener?.onTimeSet(tag, date[Calendar.HOUR_OF_DAY], date[Calendar.MINUTE])
            }

            view.findViewById<AppCompatButton>(R.id.cancelBtn).setOnClickListener {
                dismiss()
            }
        }
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Results go to the target fragment, or to the host activity if it listens instead
        val f = targetFragment
        listener = when {
            f is Listener -> f
            activity is Listener -> activity as Listener
            else -> null
        }
    }
}
