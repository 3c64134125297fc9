/*
 * Edits one numeric preference with a seek bar and saves the chosen whole number. show packs the
 * message, preference key, default and bounds into the arguments, makes the calling fragment the
 * target and tags the dialog with the key. onCreateView maps the stored value onto the bar as an
 * offset from minValue. The fields minValue and maxValue carry those bounds to the change and save
 * callbacks that run later.
 */
package com.veldevan.viper.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.veldevan.viper.R
import com.veldevan.viper.features.settings.utils.SettingsUtil
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.view.TrackingSeekBar
import es.dmoral.toasty.Toasty
import kotlin.math.floor

class SettingsSliderDialog : DialogFragmentBase() {
    /**
     * Relabels the time text as the bar moves; it is attached only in onCreateView, after minValue
     * has been read, and reaches the text through the fragment's view.
     */
    private val mOnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Seek bar progress is counted from minValue
                val time = progress + minValue
                view!!.findViewById<TextView>(R.id.timeTextView).text = SettingsUtil.getTimeText(time.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        }

    private var listener: Listener? = null
    private var minValue = 0
    private var maxValue = 100

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The target fragment is tried first, then the activity; with no Listener found, saving
        // still writes the preference but notifies no one.
        listener = targetFragment as? Listener
            ?: activity as? Listener
    }

    companion object {
        private const val MSG_KEY =
            "SettingsSliderDialog.MSG_KEY"
        private const val PREF_KEY =
            "SettingsSliderDialog.PREF_KEY"
        private const val PREF_DEFAULT_VALUE =
            "SettingsSliderDialog.PREF_DEFAULT_VALUE"
        private const val MIN_VALUE_KEY =
            "SettingsSliderDialog.MIN_VALUE_KEY"
        private const val MAX_VALUE_KEY =
            "SettingsSliderDialog.MAX_VALUE_KEY"

        fun show(
            fragment: Fragment,
            prefKey: String,
            defaultValue: Float,
            @StringRes msgId: Int,
            minValue: Int,
            maxValue: Int
        ) {
            val dlg =
                SettingsSliderDialog()
            val args = Bundle()
            args.putString(
                MSG_KEY,
                fragment.getString(msgId)
            )
            args.putString(PREF_KEY, prefKey)
            args.putFloat(PREF_DEFAULT_VALUE, defaultValue)
            args.putInt(MIN_VALUE_KEY, minValue)
            args.putInt(MAX_VALUE_KEY, maxValue)
            dlg.arguments = args
            // The target lets onAttach find the Listener; the preference key doubles as the
            // fragment tag.
            dlg.setTargetFragment(fragment, 0);

            dlg.show(
                fragment.parentFragmentManager,
                prefKey
            )
        }
    }

    interface Listener {
        fun onConfirmClicked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.dialog_settings_slider,
            container,
            false
        )

        arguments?.let {
            view.findViewById<TextView>(R.id.msgView).text =
                it.getString(MSG_KEY)
            minValue = it.getInt(MIN_VALUE_KEY)
            maxValue = it.getInt(MAX_VALUE_KEY)

            val prefKey =
                it.getString(PREF_KEY)

            // Without a key, the bar and Save button are left unset and only cancel works.
            if (prefKey != null) {
                val defaultValue = it.getFloat(
                    PREF_DEFAULT_VALUE,
                    0F
                )
                // Reads the value under prefKey, passing the argument default as fallback; the
                // label shows this raw value, while the bar can only hold whole steps.
                val intervalHours =
                    PrefUtil.getFloat(prefKey, defaultValue)
                view.findViewById<TextView>(R.id.timeTextView).text = SettingsUtil.getTimeText(intervalHours)
                // Max is set before progress because SeekBar clamps progress to its current max.
                // With minValue 1, maxValue 24 and a stored 6.5, max becomes 23 and progress
                // floor(6.5) - 1 = 5.
                view.findViewById<TrackingSeekBar>(R.id.seekbar).max =
                    this.maxValue - this.minValue
                view.findViewById<TrackingSeekBar>(R.id.seekbar).progress =
                    floor(intervalHours).toInt() - this.minValue
                // Attached after the initial progress, so setting that progress does not relabel
                // the text with the floored value.
                view.findViewById<TrackingSeekBar>(R.id.seekbar)
                    .setOnSeekBarChangeListener(
                        mOnSeekBarChangeListener
                    )
                view.findViewById<AppCompatButton>(R.id.saveButton)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Toasty.success(
                                activity!!,
                                getString(R.string.data_saved)
                            )
                                .show()

                            // Undoes the offset: progress 5 with minValue 1 stores 6.0, so a
                            // fractional stored value is saved back rounded down.
                            val value =
                                view.findViewById<TrackingSeekBar>(R.id.seekbar).progress + minValue
                            // The preference is written before the listener runs, so the host can
                            // read the new value in onConfirmClicked.
                            PrefUtil.setFloat(prefKey, value.toFloat())
                            listener?.onConfirmClicked()
                            dismiss()
                        }
                    })
            }
            view.findViewById<ImageView>(R.id.cancelButton)
                .setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }
                })
        }

        return view
    }
}
