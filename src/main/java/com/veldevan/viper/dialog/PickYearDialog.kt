/*
 * Lets the user choose a year on a number wheel and hands the choice to a host that implements
 * Listener. The show overloads pack an optional title and starting year into the arguments and
 * attach the dialog either to an activity or, as its target, to a fragment. onAttach then picks
 * the listener, and onCreateView reads the arguments back to build the wheel and buttons.
 */
package com.veldevan.viper.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.veldevan.viper.R
import org.joda.time.DateTime

class PickYearDialog : DialogFragmentBase() {
    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_YEAR_SELECTED = "KEY_YEAR_SELECTED"

        const val DLG_YEAR = "DLG_YEAR"

        /**
         * Activity variant: no target fragment is set, so onAttach can only find a Listener on the
         * activity itself.
         */
        fun show(
            activity: FragmentActivity,
            yearSelected: DateTime? = null,
            title: String? = null,
            tag: String = DLG_YEAR
        ) {
            val dialog = PickYearDialog()

            val args = Bundle()
            args.putString(KEY_TITLE, title)
            // With no year given, the key stays unset and onCreateView falls back to the current year.
            yearSelected?.let {
                args.putInt(KEY_YEAR_SELECTED, it.year)
            }
            dialog.arguments = args

            dialog.show(activity.supportFragmentManager, tag)
        }

        /**
         * Delegates to the Int overload with only the DateTime's year, so its time of day and zone
         * play no part.
         */
        fun show(
            fragment: Fragment,
            yearSelected: DateTime,
            title: String? = null,
            tag: String = DLG_YEAR
        ) {
            PickYearDialog.show(
                fragment,
                yearSelected.year,
                title,
                tag
            )
        }

        fun show(
            fragment: Fragment,
            yearSelected: Int,
            title: String? = null,
            tag: String = DLG_YEAR
        ) {
            val dialog = PickYearDialog()

            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putInt(KEY_YEAR_SELECTED, yearSelected)
            dialog.arguments = args

            // Registering the host as target fragment is what lets onAttach hand it the onYearSet
            // callback.
            dialog.setTargetFragment(fragment, 0);
            dialog.show(fragment.parentFragmentManager, tag)
        }
    }

    /**
     * dialogTag is the tag given to show, so a host that opens several pickers can tell which one
     * answered.
     */
    interface Listener {
        fun onYearSet(
            dialogTag: String?,
            year: Int
        )
    }

    private var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_pick_year, container, false)
        val args = arguments

        // Without arguments nothing here runs, so neither button gets a click handler.
        args?.let {
            it.getString(KEY_TITLE)?.let { titleText ->
                view.findViewById<TextView>(R.id.titleView).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.titleView).text = titleText
            }

            // The current year is what is read when no year was passed in.
            val yearSelected = it.getInt(KEY_YEAR_SELECTED, DateTime.now().year)

            // The wheel runs from 1900 up to the starting year, which is also its upper bound:
            // passing 1980 gives 1900 to 1980 with 1980 shown, and with no year the current year
            // caps the range.
            val NumberPicker = view.findViewById<NumberPicker>(R.id.yearView)
            NumberPicker.minValue = 1900
            NumberPicker.maxValue = yearSelected
            NumberPicker.value = yearSelected

            view.findViewById<AppCompatButton>(R.id.doneBtn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The dialog is dismissed before the listener is told; the picker value is
                        // still read from the view captured by this handler.
                        dismiss()

                        listener?.let {
                            it.onYearSet(
                                tag,
                                view.findViewById<NumberPicker>(R.id.yearView).value
                            )
                        }
                    }
                })

            view.findViewById<AppCompatButton>(R.id.cancelBtn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }
                })
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The target fragment takes priority over the activity; if neither implements Listener, it
        // stays null and Done only closes the dialog.
        listener = targetFragment as? Listener
            ?: activity as? Listener
    }
}
