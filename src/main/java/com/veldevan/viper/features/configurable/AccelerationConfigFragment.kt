/*
 * Shows three behaviour-event thresholds (braking, accelerating, cornering) from the default
 * shared preferences in editable fields, alongside live readings from RecordTripService. onCreate
 * must run first because it sets sharedPref, which onViewCreated reads to fill the fields, with
 * the companion defaults used for missing keys. onViewCreated also subscribes, for the view's
 * lifetime, to three acceleration LiveData values and an event log stream. It also wires the Save
 * button to write the edited strings back under the same keys.
 */
package com.veldevan.viper.features.configurable

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.veldevan.mhub.app.RecordTripService
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp
import es.dmoral.toasty.Toasty

/**
 * AccelerationConfigFragment: class for displaying and saving predefined acceleration
 * thresholds for generation of behaviour events (hard brakes, corners, etc. )
 */
class AccelerationConfigFragment : AbsFragment() {

    /**
     * Set in onCreate, so it can only be read from callbacks that run after that, such as
     * onViewCreated and the Save click.
     */
    private lateinit var sharedPref : SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApp.context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_acceleration_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        retrieveCurrentThresholdValues()
        // Each reading is rounded to two decimals in the default locale and suffixed with G, so
        // 0.314 shows as "0.31 G"; observing with viewLifecycleOwner stops updates once the view
        // is destroyed.
        RecordTripService.accelerationAcc.observe(viewLifecycleOwner, {
                sensorValue ->
            val stringValue = String.format("%.2f", sensorValue)
            requireView().findViewById<TextView>(R.id.accelerationAcc).text = "$stringValue G"
        })

        RecordTripService.accelerationBraking.observe(viewLifecycleOwner, {
                sensorValue ->
            val stringValue = String.format("%.2f", sensorValue)
            requireView().findViewById<TextView>(R.id.accelerationBraking).text = "$stringValue G"
        })

        RecordTripService.accelerationCornering.observe(viewLifecycleOwner, {
                sensorValue ->
            val stringValue = String.format("%.2f", sensorValue)
            requireView().findViewById<TextView>(R.id.accelerationCornering).text = "$stringValue G"
        })


        RecordTripService.eventLogging.observe(viewLifecycleOwner, {
                logEntry -> addLogEntry(logEntry)

        })

        requireView().findViewById<Button>(R.id.saveConfiguration).setOnClickListener {
            saveChanges()
        }
    }

    private fun retrieveCurrentThresholdValues() {
        // In Kotlin, getString returns a nullable String, so the elvis repeats the default to get
        // non-null text; stored values are shown as they are, without parsing.
        val brakeThreshold = sharedPref.getString("BreakingThreshold", BREAK_THRESHOLD) ?: BREAK_THRESHOLD
        val accThreshold = sharedPref.getString("AcceleratingThreshold", ACCELERATION_THRESHOLD) ?: ACCELERATION_THRESHOLD
        val corneringThreshold = sharedPref.getString("CorneringThreshold", CORNERING_THRESHOLD) ?: CORNERING_THRESHOLD

        // Uses requireView, so this can only be called once the view exists, as it is from
        // onViewCreated.
        requireView().findViewById<EditText>(R.id.brakingThreshold).setText(brakeThreshold)
        requireView().findViewById<EditText>(R.id.accelerationThreshold).setText(accThreshold)
        requireView().findViewById<EditText>(R.id.corneringThreshold).setText(corneringThreshold)
    }

    fun saveChanges(){
        saveThresholds()
    }


    private fun saveThresholds() {
        // The text is read exactly as typed, so an empty or non-numeric entry is stored and later
        // shown again unchanged.
        val newBrakeThreshold = requireView().findViewById<EditText>(R.id.brakingThreshold).text.toString()
        val newAccThreshold = requireView().findViewById<EditText>(R.id.accelerationThreshold).text.toString()
        val newCornerThreshold = requireView().findViewById<EditText>(R.id.corneringThreshold).text.toString()

        // Hide the keyboard correctly after clicking the "Save" button...
        requireView().findViewById<EditText> (R.id.brakingThreshold).clearFocus()
        requireView().findViewById<EditText> (R.id.accelerationThreshold).clearFocus()
        requireView().findViewById<EditText> (R.id.corneringThreshold).clearFocus()

        // Store the new thresholds in the shared preferences...
        sharedPref.edit().putString("BreakingThreshold", newBrakeThreshold).apply()
        // Each key gets its own editor and apply, which updates memory at once and writes to disk
        // in the background; the toast appears once the writes are queued.
        sharedPref.edit().putString("AcceleratingThreshold", newAccThreshold).apply()
        sharedPref.edit().putString("CorneringThreshold", newCornerThreshold).apply()
        Toasty.info(requireContext(), getString(R.string.btn_done)).show()
    }

    private fun addLogEntry(logEntry: String){
        // Reads the whole log, adds a newline and the entry, and writes it back, so the first
        // entry in an empty box leaves a blank first line.
        var msg =requireView().findViewById<EditText>(R.id.logEditText).text.toString()
        msg += "\n$logEntry"
        requireView().findViewById<EditText>(R.id.logEditText)
            .setText(msg, TextView.BufferType.EDITABLE)
    }

    /**
     * Defaults used until a threshold is saved; they are kept as strings to match how the
     * preferences hold them.
     */
    companion object {
        private const val BREAK_THRESHOLD = "0.31"
        private const val ACCELERATION_THRESHOLD = "0.31"
        private const val CORNERING_THRESHOLD = "0.25"
    }
}
