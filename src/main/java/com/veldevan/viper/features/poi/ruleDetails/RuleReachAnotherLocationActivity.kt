/*
 * Lets the user pick at most one location from a list handed in by the caller and set a duration,
 * then returns both to the caller. getActivityIntent packs the locations, the preselected id, the
 * duration and the rule id, and onCreate unpacks them into fields and hands them to the adapter.
 * The adapter reports row clicks through onLocationClicked and onDefineTimeClicked, and the picker
 * dialog reports back through onDurationSet. Home and back both end in saveAndFinish, whose result
 * the caller reads with getSelectedLocationId, getDuration and getRuleId.
 */
package com.veldevan.viper.features.poi.ruleDetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.dialog.DurationPickerDialog
import com.veldevan.viper.features.poi.model.PNLocation
import com.veldevan.viper.utils.setupStatusBar
import com.veldevan.viper.databinding.ActivityRuleAnotherLocationBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val RuleReachAnotherLocationActivity.binding get() = ActivityRuleAnotherLocationBinding.bind(findViewById<android.view.ViewGroup>(R.id.contentLayout).getChildAt(0))
private val RuleReachAnotherLocationActivity.empty_view get() = binding.emptyView
private val RuleReachAnotherLocationActivity.recyclerView get() = binding.recyclerView

class RuleReachAnotherLocationActivity : BaseActivity(), RuleReachAnotherLocationListener, DurationPickerDialog.Listener {
    override val contentLayout = R.layout.activity_rule_another_location
    override val showTopBgImage = false

    companion object {
        private const val DURATION_EXTRA = "DURATION_EXTRA"
        private const val LOCATIONS_EXTRA = "LOCATIONS_EXTRA"
        private const val RULE_ID_EXTRA = "RULE_ID_EXTRA"
        private const val SELECTED_LOCATION_ID_EXTRA = "SELECTED_LOCATION_ID_EXTRA"

        /**
         * The locations are copied into an ArrayList because putParcelableArrayListExtra only
         * accepts that type; ruleId defaults to -1 when the caller has no rule.
         */
        fun getActivityIntent(ctx: Context, locations: List<PNLocation>, selectedLocationId : Long?, timeToReachSecondaryLocation : Long?, ruleId: Int = -1): Intent {
            val intent = Intent(ctx, RuleReachAnotherLocationActivity::class.java)
            return intent
                    .putParcelableArrayListExtra(LOCATIONS_EXTRA, ArrayList<PNLocation>().apply { addAll(locations) })
                    .putExtra(SELECTED_LOCATION_ID_EXTRA, selectedLocationId)
                    .putExtra(DURATION_EXTRA, timeToReachSecondaryLocation)
                    .putExtra(RULE_ID_EXTRA, ruleId)
        }

        /**
         * These readers take apart the result intent built by saveAndFinish; an absent extra reads
         * as 0 for the id and the duration and as -1 for the rule.
         */
        fun getSelectedLocationId(intent: Intent) = intent.getLongExtra(SELECTED_LOCATION_ID_EXTRA, 0)

        fun getDuration(intent: Intent) = intent.getLongExtra(DURATION_EXTRA, 0)

        fun getRuleId(intent: Intent) = intent.getIntExtra(RULE_ID_EXTRA, -1)
    }

    private val listAdapter = RuleReachAnotherLocationAdapter(this)
    private var locations: ArrayList<PNLocation> = ArrayList()
    /**
     * -1 means no location is selected, the same marker onLocationClicked uses when a selection is
     * cleared.
     */
    private var selectedLocationId: Long = -1

    private var duration = 0L
    private var ruleId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        locations = intent.getParcelableArrayListExtra(LOCATIONS_EXTRA) ?: ArrayList()
        ruleId = intent.getIntExtra(RULE_ID_EXTRA, -1)
        title = getString(R.string.action_bar_text_another_location)
        duration = intent.getLongExtra(DURATION_EXTRA, 0)
        // The current value of -1 is the fallback, so a missing extra leaves nothing selected.
        selectedLocationId = intent.getLongExtra(SELECTED_LOCATION_ID_EXTRA, selectedLocationId)

        recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(this)
            rv.adapter = listAdapter
        }

        // if there is no data, show "no data image"
        if(locations.isEmpty()){
            recyclerView.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
        } else {
            listAdapter.setData(locations, selectedLocationId, duration)
            recyclerView.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            android.R.id.home -> {
                saveAndFinish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        saveAndFinish()
    }

    /**
     * The result is always RESULT_OK, so leaving by back or by home both count as accepting the
     * current selection and duration.
     */
    private fun saveAndFinish(){
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(SELECTED_LOCATION_ID_EXTRA, selectedLocationId)
            .putExtra(DURATION_EXTRA, duration)
            .putExtra(RULE_ID_EXTRA, ruleId))
        finish()
    }

    override fun onLocationClicked(locationId: Long) {
        // Clicking the selected location again clears it, which matches the adapter's own toggle:
        // with 5 selected, a click on 5 gives -1 and a click on 7 gives 7.
        selectedLocationId = if(locationId == selectedLocationId) -1 else locationId
    }

    override fun onDefineTimeClicked() {
        // The tag comes back as dlgTag in onDurationSet, which does not check it.
        DurationPickerDialog.show(this, "DLG_DURATION", duration)
    }

    override fun onDurationSet(dlgTag: String?, hours: Int, minutes: Int) {
        // For example, 1 hour 30 minutes gives 90 and then 90000.
        duration = (hours * 60 + minutes).toLong() * 1000
        // Pushing the data again redraws the define-time row with the new text; setData only moves
        // the selection when the id is above 0, so a cleared id leaves the adapter's own selection
        // as it was.
        listAdapter.setData(locations, selectedLocationId, duration)
    }
}
