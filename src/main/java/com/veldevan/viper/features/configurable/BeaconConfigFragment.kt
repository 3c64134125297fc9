/*
 * Shows and edits the background beacon scan period, and streams timestamped beacon log lines
 * while the screen is active. onCreate gets a BeaconsViewModel scoped to this fragment.
 * onViewCreated fills the period field from iBFPrefUtil, wires buttons that reset or set the
 * period through BeaconsHelper, and subscribes to the view model's logs. Scanning starts in
 * onResume and stops in onStop, and each log line is appended to a TextView inside a ScrollView
 * that is kept scrolled to the bottom.
 */
package com.veldevan.viper.features.configurable

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.veldevan.ibeacons.util.iBFPrefUtil
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.mbeacons.BeaconsHelper
import com.veldevan.viper.features.mbeacons.viewmodel.BeaconsViewModel
import es.dmoral.toasty.Toasty
import org.joda.time.DateTime

class BeaconConfigFragment : AbsFragment() {


    /**
     * Nullable and set in onCreate; every use goes through a safe call.
     */
    private var viewModel: BeaconsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(BeaconsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_beacon_config, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<EditText>(R.id.scanningThreshold)
            .setText(iBFPrefUtil.getInstance(MyApp.context).backgroundScanPeriod.toString())

        requireView().findViewById<EditText>(R.id.scanningThreshold).clearFocus()

        requireView().findViewById<TextView>(R.id.logTextView).movementMethod = ScrollingMovementMethod()
        setupObservables()
        requireView().findViewById<Button>(R.id.setDefaultPeriods).setOnClickListener {
            BeaconsHelper.useDefaultScanPeriods(MyApp.context)
            // Reads the preference again after the helper resets it, so the field shows the period
            // now in effect.
            requireView().findViewById<EditText>(R.id.scanningThreshold)
                .setText(iBFPrefUtil.getInstance(MyApp.context).backgroundScanPeriod.toString())
        }
        requireView().findViewById<Button>(R.id.saveConfiguration).setOnClickListener {
            val backgroundScanPeriodCurrent = iBFPrefUtil.getInstance(MyApp.context).backgroundScanPeriod
            val backgroundScanPeriodNew = requireView().findViewById<EditText>(R.id.scanningThreshold).text.toString().toLongOrNull()
            // The period is applied only if it parses as a Long, differs from the stored value and
            // is above 500: "500" and "abc" are ignored, while "1000" is applied when the stored
            // value differs.
            if(backgroundScanPeriodNew != null && backgroundScanPeriodNew != backgroundScanPeriodCurrent && backgroundScanPeriodNew > 500){
                BeaconsHelper.setCustomRangingThresholds(MyApp.context, backgroundScanPeriodNew)
            }
                    }
       requireView().findViewById<TextView>(R.id.logTextView).setOnLongClickListener {
           val clipboardManager = MyApp.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
           val clipData = ClipData.newPlainText("Beacon Logs: ", requireView().findViewById<TextView>(R.id.logTextView).text)
           clipboardManager.setPrimaryClip(clipData)
           Toasty.success(requireContext(), "Copied to clipboard").show()
           // Returning false leaves the long-click unconsumed, so other long-click handling on the
           // view can still run after the copy.
           return@setOnLongClickListener false
       }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.startScan()
    }

    override fun onStop() {
        super.onStop()
        viewModel?.stopScan()
    }

    private fun setupObservables() {
        viewModel?.getLogs()?.observe(viewLifecycleOwner, {
            var text = requireView().findViewById<TextView>(R.id.logTextView).text
            val timestamp = DateTime.now()
            // Each line is prefixed with the local time as HH:mm:ss, and the text keeps growing
            // with every entry.
            text = "$text\n${timestamp.toString("HH:mm:ss")} $it"
            requireView().findViewById<TextView>(R.id.logTextView).text = text
            // The scroll is posted so that it runs after the TextView has been laid out with the
            // new text; scrolling at once could stop short of the last line.
            requireView()  .findViewById<ScrollView>(R.id.logScrollView).post {
                requireView().findViewById<ScrollView>(R.id.logScrollView).fullScroll(View.FOCUS_DOWN)
            }
        })

    }

}
