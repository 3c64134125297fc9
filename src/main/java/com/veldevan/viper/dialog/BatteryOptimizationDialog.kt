/*
 * Dialog that explains battery optimization, with an OK button that closes it and asks MyApp to
 * handle ignoring the optimization, and a checkbox that saves whether it should appear again.
 */
package com.veldevan.viper.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.PrefUtil

class BatteryOptimizationDialog : DialogFragmentBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.dialog_battery_optimization,
            container,
            false
        )

        rootView.findViewById<AppCompatButton>(R.id.okBtn).setOnClickListener {
            // The dialog closes before MyApp is called, and requireContext is read after dismiss.
            dismiss()
            MyApp.instance.onIgnoreBatteryOptimization(requireContext())
        }

        rootView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
            PrefUtil.setShowBatteryOptimizationDlg(!isChecked)
        }

        return rootView
    }

    companion object {
        /**
         * Creates a new instance each time and shows it with the tag "BatteryOptimizationDialog"
         * in the activity's fragment manager.
         */
        fun show(activity: FragmentActivity) {
            BatteryOptimizationDialog().apply {
                show(activity.supportFragmentManager, "BatteryOptimizationDialog")
            }
        }
    }
}
