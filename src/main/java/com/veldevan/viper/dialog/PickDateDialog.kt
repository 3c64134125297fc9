/*
 * Shows a date-picking dialog and reports the chosen date through the Listener interface. Its
 * arguments carry an optional title and an initial year, month and day. Each companion show
 * overload builds an arguments Bundle and shows a fresh instance. The fragment and nested-dialog
 * overloads also set a target fragment, while the activity overload does not. onAttach resolves
 * the listener before onCreateView wires the buttons, and the done handler passes the dialog's tag
 * back with the date so one listener can tell several pickers apart.
 */
package com.veldevan.viper.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.veldevan.viper.R
import com.veldevan.viper.view.CalendarView
import org.joda.time.DateTime

class PickDateDialog : DialogFragmentBase() {
    companion object {
        const val DLG_DATE = "DLG_DATE"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_YEAR = "KEY_YEAR"
        private const val KEY_MONTH = "KEY_MONTH"
        private const val KEY_DAY_OF_MONTH = "KEY_DAY_OF_MONTH"

        /**
         * Splits the Joda DateTime into its year, monthOfYear and dayOfMonth fields and delegates
         * to the integer overload, so any time-of-day part is dropped.
         */
        fun show(
            fragment: Fragment,
            dateSelected: DateTime,
            title: String? = null,
            tag: String = DLG_DATE
            ) {
            show(fragment, dateSelected.year, dateSelected.monthOfYear, dateSelected.dayOfMonth, title, tag)
        }

        fun show(
            fragment: Fragment,
            year: Int, month: Int, dayOfMonth: Int,
            title: String? = null,
            tag: String = DLG_DATE
        ) {

            val dialog = PickDateDialog()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putInt(KEY_YEAR, year)
            args.putInt(KEY_MONTH, month)
            args.putInt(KEY_DAY_OF_MONTH, dayOfMonth)
            dialog.arguments = args
            // The host fragment becomes the target so onAttach picks it as listener ahead of the
            // activity.
            dialog.setTargetFragment(fragment, 0)
            // The !! throws if the fragment has no fragment manager at this point.
            dialog.show(fragment.fragmentManager!!, tag)
        }

        fun show(
            dialog: DialogFragmentBase,
            fragmentManager: FragmentManager,
            year: Int, month: Int, dayOfMonth: Int,
            title: String? = null,
            tag: String = DLG_DATE
        ) {

            val newDialog = PickDateDialog()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putInt(KEY_YEAR, year)
            args.putInt(KEY_MONTH, month)
            args.putInt(KEY_DAY_OF_MONTH, dayOfMonth)
            newDialog.arguments = args
            // Targeting the calling dialog lets a picker opened from another dialog return its
            // result to that dialog rather than to the activity.
            newDialog.setTargetFragment(dialog, 0)
            newDialog.show(fragmentManager, tag)
        }

        fun show(
            activity: FragmentActivity,
            dateSelected: DateTime? = null,
            title: String? = null,
            tag: String = DLG_DATE) {

            val dialog = PickDateDialog()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            // With no date, the three date keys stay absent, so onCreateView reads -1 for each and
            // leaves the calendar without a preselected day.
            dateSelected?.let {
                args.putInt(KEY_YEAR, it.year)
                args.putInt(KEY_MONTH, it.monthOfYear)
                args.putInt(KEY_DAY_OF_MONTH, it.dayOfMonth)
            }
            dialog.arguments = args
            dialog.show(activity.supportFragmentManager, tag)
        }
    }

    interface Listener {
        fun onDateSet(dialogTag: String?, year: Int, month: Int, dayOfMonth: Int)
    }

    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_pick_date, container, false)
        arguments?.let {
            if (it.getString(KEY_TITLE) != null) {
                view.findViewById<TextView>(R.id.titleView).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.titleView).text = it.getString(KEY_TITLE)
            }
            val year = it.getInt(KEY_YEAR, -1)
            val month = it.getInt(KEY_MONTH, -1)
            val dayOfMonth = it.getInt(KEY_DAY_OF_MONTH, -1)
            // Any missing field reads as -1 and skips preselection; zero passes this check, so
            // only negative values count as absent.
            if ((year >= 0) && (month >= 0) && (dayOfMonth >= 0)) {
                view.findViewById<CalendarView>(R.id.calendarView).selectedDate = CalendarDay.from(year, month, dayOfMonth)
            }
            view.findViewById<AppCompatButton>(R.id.doneBtn).setOnClickListener {
                dismiss()
                // The dialog is dismissed before the calendar's current selection is reported; if
                // no day is selected, no callback fires. The tag sent is the one given to show,
                // DLG_DATE by default.
                view.findViewById<CalendarView>(R.id.calendarView).selectedDate?.let { date -> listener?.onDateSet(tag, date.year, date.month, date.day) }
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
