/*
 * Shows the options for one rule (edit, delete, assign to another vehicle) as a dialog whose
 * display text, ids and button enable flags travel in its arguments bundle. show() also records
 * the calling fragment as target, and onAttach resolves the listener from it or, failing that,
 * from the activity. Each enabled action dismisses the dialog and then reports the vehicle id and
 * rule id to that listener.
 */
package com.veldevan.viper.features.poi

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase

class RuleOptionsDialog : DialogFragmentBase() {
    interface Listener {
        fun onEditRuleClicked(vehicleId: Int, ruleId: Int)
        fun onDeleteRuleClicked(vehicleId: Int, ruleId: Int)
        fun onAssignRuleToOtherVehicleClicked(vehicleId: Int, ruleId: Int)
    }

    /**
     * Resolved in onAttach; when neither target nor activity implements Listener, clicks only
     * dismiss the dialog.
     */
    private var listener: Listener? = null

    companion object {
        private const val TAG = "RuleOptionsDialog"
        private const val KEY_LOCATION_NAME = "KEY_LOCATION_NAME"
        private const val KEY_RULE_NAME = "KEY_RULE_NAME"
        private const val KEY_VEHICLE_ID = "KEY_VEHICLE_ID"
        private const val KEY_RULE_ID = "KEY_RULE_ID"
        private const val KEY_ENABLE_EDIT_BTN = "KEY_ENABLE_EDIT_BTN"
        private const val KEY_ENABLE_ASSIGN_BTN = "KEY_ENABLE_ASSIGN_BTN"

        fun show(fragment: Fragment, locationName: String, ruleName: String, vehicleId: Int, ruleId: Int, enableEditBtn: Boolean, enableAssignBtn: Boolean) {
            RuleOptionsDialog().also {
                // Arguments rather than fields, so the values are restored when the framework
                // recreates the dialog.
                it.arguments = Bundle().apply {
                    putString(KEY_LOCATION_NAME, locationName)
                    putString(KEY_RULE_NAME, ruleName)
                    putInt(KEY_VEHICLE_ID, vehicleId)
                    putInt(KEY_RULE_ID, ruleId)
				    putBoolean(KEY_ENABLE_ASSIGN_BTN, enableAssignBtn)
                    putBoolean(KEY_ENABLE_EDIT_BTN, enableEditBtn)
                }

				// The target lets onAttach find the caller as listener, and the dialog is shown on
				// the caller's own fragment manager.
				it.setTargetFragment(fragment, 0)

                it.show(fragment.parentFragmentManager, TAG)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_rule_options, container, false)

        val bundle = arguments
        // Without arguments the inflated layout is returned unbound, with no click handlers, not
        // even close.
        bundle?.let { args ->
            val locationView = view.findViewById<TextView>(R.id.locationView)
            locationView.text = args.getString(KEY_LOCATION_NAME)

            val ruleView = view.findViewById<TextView>(R.id.ruleView)
            ruleView.text = args.getString(KEY_RULE_NAME)

            val closeBtn = view.findViewById<ImageButton>(R.id.closeBtn)
            closeBtn.setOnClickListener {
                dismiss()
            }

            val editBtn = view.findViewById<ImageView>(R.id.editBtn)
            // A disabled option gets no click handler and is marked not enabled, so it can never
            // reach the listener.
            if (args.getBoolean(KEY_ENABLE_EDIT_BTN)) {
                editBtn.setOnClickListener {
                    // Dismiss comes before the callback, so the listener acts with the dialog
                    // already closing.
                    dismiss()
                    // Bundle.getInt returns 0 for a missing key, so the ids default to 0 only if
                    // show() was bypassed.
                    listener?.onEditRuleClicked(args.getInt(KEY_VEHICLE_ID), args.getInt(KEY_RULE_ID))
                }
            } else {
                editBtn.isEnabled = false
            }

            val deleteBtn = view.findViewById<ImageView>(R.id.deleteBtn)
            // Delete is always offered, unlike edit and assign.
            deleteBtn.setOnClickListener {
                dismiss()
                listener?.onDeleteRuleClicked(args.getInt(KEY_VEHICLE_ID), args.getInt(KEY_RULE_ID))
            }

            val assignToOtherVehicleBtn = view.findViewById<AppCompatButton>(R.id.assignToOtherVehicleBtn)
            if (args.getBoolean(KEY_ENABLE_ASSIGN_BTN)) {
                assignToOtherVehicleBtn.setOnClickListener {
                    dismiss()
                    listener?.onAssignRuleToOtherVehicleClicked(args.getInt(KEY_VEHICLE_ID), args.getInt(KEY_RULE_ID))
                }
            } else {
                assignToOtherVehicleBtn.isEnabled = false
            }
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // try to get listener using targetFragment - if null use activity
        listener = targetFragment as? Listener
        // Falls back to the host activity when there is no target fragment or it does not
        // implement Listener.
        if (listener == null) {
            listener = activity as? Listener
        }
    }
}
