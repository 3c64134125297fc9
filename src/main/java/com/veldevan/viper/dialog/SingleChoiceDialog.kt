/*
 * Shows a list of strings as radio buttons under a title and reports the checked one when Done is
 * pressed. The companion show methods put the title, items and start position into the arguments
 * and make the calling fragment the target. onAttach takes the listener from that target, or else
 * from the activity. onCreateView rebuilds the buttons from the arguments, so a recreated dialog
 * shows the same list and start selection.
 */
package com.veldevan.viper.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.veldevan.viper.R

class SingleChoiceDialog : DialogFragmentBase() {

    /**
     * The same keys write the bundle in show and read it back in onCreateView.
     */
    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_ITEMS = "KEY_ITEMS"
        private const val KEY_SELECTED_POSITION = "KEY_SELECTED_POSITION"

        /**
         * A selectedPosition of -1 (the default), or any index outside the list, leaves every
         * button unchecked.
         */
        fun show(
            fragment: Fragment,
            tag: String,
            title: String,
            items: List<String>,
            selectedPosition: Int = -1
        ) {
            val dialog = SingleChoiceDialog()
            val args = Bundle()

            args.putString(KEY_TITLE, title)
            args.putStringArrayList(KEY_ITEMS, ArrayList(items))
            args.putInt(KEY_SELECTED_POSITION, selectedPosition)

            dialog.arguments = args
            dialog.setTargetFragment(fragment, 0)
            dialog.show(fragment.parentFragmentManager, tag)
        }

        /**
         * Turns a string into its first index in items; null, or a string not in the list, becomes
         * -1, so nothing starts checked. Example: items [A, B, B] with "B" gives 1.
         */
        fun show(
            fragment: Fragment,
            tag: String,
            title: String,
            items: List<String>,
            selectedItem: String?
        ) {
            show(
                fragment,
                tag,
                title,
                items,
                selectedItem?.let { items.indexOf(selectedItem) } ?: -1
            )
        }
    }

    interface Listener {
        fun onItemChosen(dialogTag: String?, position: Int, item: String)
    }

    private var listener: Listener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The target fragment wins over the activity; if neither implements Listener, choices are
        // dropped without any callback.
        listener = targetFragment as? Listener ?: activity as? Listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_single_choice, container, false)
        val args = arguments

        args?.apply {
            val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
            // The title row is made visible only when a title is stored; show always stores one.
            getString(KEY_TITLE)?.let {
                view.findViewById<TextView>(R.id.titleView).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.titleView).text = it
            }
            // Stays -1 when no index matches, and check(-1) clears the group.
            var checkedId = -1
            val selectedPosition = getInt(KEY_SELECTED_POSITION)
            getStringArrayList(KEY_ITEMS)?.forEachIndexed { index, item ->
                val radioButton = RadioButton(view.context)
                radioButton.text = item
                radioGroup.addView(radioButton)
                if (index == selectedPosition) {
                    // Read after addView because RadioGroup gives a generated id to a child added
                    // without one; read earlier, there is no usable id.
                    checkedId = radioButton.id
                }
            }
            radioGroup.check(checkedId)

            view.findViewById<AppCompatButton>(R.id.doneBtn).setOnClickListener {
                dismiss()
                // The child index is reported as the position, which matches the item index
                // because buttons were added in list order; with none checked, no callback fires.
                if (radioGroup.childCount > 0) {
                    for (i in 0 until radioGroup.childCount) {
                        val radioButton = (radioGroup.getChildAt(i) as RadioButton)
                        if (radioButton.isChecked) {
                            listener?.onItemChosen(tag, i, radioButton.text.toString())
                        }
                    }
                }
            }

            view.findViewById<AppCompatButton>(R.id.cancelBtn).setOnClickListener {
                dismiss()
            }
        }

        return view
    }
}
