/*
 * Lets the user pick an hour count and a minute count in two number pickers, starting from a
 * duration given in milliseconds, and reports the choice through Listener. As in ConfirmDialog,
 * onAttach prefers a target fragment that implements Listener and falls back to the activity. That
 * is why the fragment show overload sets a target and the activity one does not. OK dismisses and
 * passes the pickers' current values with the dialog's tag; cancel dismisses without a callback.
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

class DurationPickerDialog : DialogFragmentBase() {
    private var listener : Listener? = null
    /**
     * Set from the argument in onCreateView and used only to seed the pickers; the OK handler
     * reads the pickers instead.
     */
    private var hours = 0
    private var minutes = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = targetFragment as? Listener ?: activity as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_duration_picker, container, false)
        val args = arguments
        // All setup, including both click handlers, runs only when arguments exist, and both show
        // overloads always set them.
        if (args != null) {
            val duration = args.getLong(KEY_DURATION)
            val duration_seconds = (duration / 1000)
            hours = (duration_seconds / 60).toInt()
            minutes = (duration_seconds % 60).toInt()
            val title = view.findViewById<TextView>(R.id.titleView)
            title.setText(R.string.duration_dialog_title)
            val hourPicker = view.findViewById<NumberPicker>(R.id.hourPicker)
            hourPicker.minValue = 0
            // Hours run from 0 to 24 and minutes from 0 to 59, so the largest pick that can be
            // reported is 24 hours 59 minutes.
            hourPicker.maxValue = 24
            hourPicker.value = hours
            val minPicker = view.findViewById<NumberPicker>(R.id.minPicker)
            minPicker.minValue = 0
            minPicker.maxValue = 59
            minPicker.value = minutes
            view.findViewById<AppCompatButton>(R.id.okBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                    // Copies the field into a local so the null check and the call use one value.
                    val listener = listener

                    listener?.onDurationSet(tag,
                            view.findViewById<NumberPicker>(R.id.hourPicker).value,
                            view.findViewById<NumberPicker>(R.id.minPicker).value)
                }
            })

            view.findViewById<AppCompatButton>(R.id.cancelBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }
        return view
    }

    interface Listener {
        fun onDurationSet(dlgTag : String?, hours : Int, minutes : Int)
    }

    companion object {
        private const val KEY_DURATION = "KEY_DURATION"

        fun show(fragment : Fragment, tag : String, durationMillis : Long) {
            val dlg = DurationPickerDialog()
            val args = Bundle()
            args.putLong(KEY_DURATION, durationMillis)
            dlg.arguments = args
            dlg.setTargetFragment(fragment, 0)
            // fragmentManager!! throws when the fragment has no fragment manager, so call this
            // only while the fragment is added.
            dlg.show(fragment.fragmentManager!!, tag)
        }

        fun show(activity : FragmentActivity, tag : String, durationMillis : Long) {
            val dlg = DurationPickerDialog()
            val args = Bundle()
            args.putLong(KEY_DURATION, durationMillis)
            dlg.arguments = args
            dlg.show(activity.supportFragmentManager, tag)
        }
    }
}
