/*
 * Lets the user view, add, edit and delete the time ranges of a place rule, in one of two modes
 * that onCreate chooses from the launch extras. When launched with a PNRule, each change goes to
 * the server through updateRemoteRule, and the local timeRanges list is refilled only from the
 * confirmed rule in onRemoteRuleUpdated. When launched with a plain list, changes edit timeRanges
 * directly and refreshList redraws it. Adding and editing go through RuleTimePickerActivity with
 * request code 30001, and the adapter reports row taps and deletes back by position. Leaving
 * through home or back returns the current values with RESULT_OK.
 */
package com.veldevan.viper.features.poi.ruleDetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.poi.PlaceRule
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.features.poi.PoiUtil
import com.veldevan.viper.features.poi.model.PNRule
import com.veldevan.viper.features.poi.model.PNTimeRange
import com.veldevan.viper.utils.setupStatusBar
import com.veldevan.viper.utils.showServerError

class RuleDetailsActivity : BaseActivity(), RuleTimeRangeListListener {

    override val contentLayout: Int = R.layout.activity_rule_details

    override val showTopBgImage: Boolean = false

    companion object {
        // Shares its key with TIME_RANGES_EXTRA; onCreate tells them apart by the extra's type
        const val RULE_EXTRA = "TIME_RANGES_EXTRA"
        const val TIME_RANGES_EXTRA = "TIME_RANGES_EXTRA"
        const val RULE_ENUM_ID_EXTRA = "RULE_ENUM_ID_EXTRA"
        const val RULE_ID_EXTRA = "RULE_ID_EXTRA"
        const val IS_REPEATING_EXTRA = "IS_REPEATING_EXTRA"
        /**
         * Builds the list-mode launch; ruleId defaults to -1 when the caller has none.
         */
        fun getActivityIntent(
            ctx: Context, timeRanges: ArrayList<PNTimeRange>, isRepeating: Boolean, ruleEnumId: Int, ruleId: Int = -1
        ): Intent {
            return Intent(ctx, RuleDetailsActivity::class.java)
                .putParcelableArrayListExtra(TIME_RANGES_EXTRA, timeRanges)
                .putExtra(RULE_ENUM_ID_EXTRA, ruleEnumId)
                .putExtra(RULE_ID_EXTRA, ruleId)
                .putExtra(IS_REPEATING_EXTRA, isRepeating)
        }

        /**
         * Builds the server-backed launch: the whole PNRule travels under the shared key, with no
         * separate id or repeat extras.
         */
        fun getActivityIntent(
            ctx: Context, rule: PNRule
        ): Intent {
            return Intent(ctx, RuleDetailsActivity::class.java)
                .putExtra(TIME_RANGES_EXTRA, rule)
        }
    }

    /**
     * In server-backed mode this holds the last state the server confirmed, separate from
     * rule.timeRanges, which is changed before each request; refreshList needs it non-null.
     */
    private var timeRanges: ArrayList<PNTimeRange>? = null
    private var rule: PNRule? = null

    private var ruleEnumId = -1
    private var ruleId = 0
    private var isRepeating: Boolean = true
    private val listAdapter: RuleDetailsListAdapter = RuleDetailsListAdapter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupStatusBar()
        setTitle(getString(R.string.action_bar_text_poi_time))

        // A non-null rule here selects server-backed mode, and every later branch tests rule again
        // to pick the same path.
        rule = intent.getParcelableExtra<PNRule>(TIME_RANGES_EXTRA)
        if (rule != null) {
            rule?.let {
                ruleEnumId = it.ruleId.toInt()
                ruleId = it.id.toInt()
                // A copy rather than the same list, so rule.timeRanges can be edited ahead of the
                // server while this list stays the confirmed state used for rollback.
                timeRanges = ArrayList()
                timeRanges?.addAll(it.timeRanges)
                isRepeating = it.isRepeating
            }
        } else {
            // Missing extras fall back to -1 for both ids and to true for repeating.
            ruleEnumId = intent.getIntExtra(RULE_ENUM_ID_EXTRA, -1)
            ruleId = intent.getIntExtra(RULE_ID_EXTRA, -1)
            timeRanges = intent.getParcelableArrayListExtra<PNTimeRange>(TIME_RANGES_EXTRA)
            isRepeating = intent.getBooleanExtra(IS_REPEATING_EXTRA, true)
        }

        // The checked state is set before the listener is attached, so restoring the initial value
        // does not send an update or refresh the list.
        findViewById<SwitchCompat>(R.id.repeatSwitch).isChecked = isRepeating
        findViewById<SwitchCompat>(R.id.repeatSwitch)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // In server-backed mode the flag is pushed at once; in list mode it stays
                    // local, and saveAndFinish reads the switch itself.
                    if (rule != null) {
                        rule?.isRepeating = isChecked
                        rule?.let { updateRemoteRule(it) }
                    } else {
                        isRepeating = isChecked
                        refreshList()
                    }
                }

            })

        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this)
        refreshList()
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = listAdapter

        findViewById<FloatingActionButton>(R.id.add_button)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opened without a range, the picker treats this as a new entry and sends back
                    // index -1.
                    startActivityForResult(
                        RuleTimePickerActivity.getActivityIntent(this@RuleDetailsActivity), 30001
                    )
                }
            }
        )
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            saveAndFinish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        saveAndFinish()
    }

    /**
     * The picker returns the range and its index: -1 appends, and any other value replaces that
     * row, e.g. editing row 2 returns 2 and set(2, result) overwrites it. A null data leaves
     * result null, so nothing changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 30001 && resultCode == RESULT_OK) {
            val result: PNTimeRange? = data?.getParcelableExtra("EXTRA_TIME_RANGE")
            val index: Int? = data?.getIntExtra("EXTRA_TIME_RANGE_INDEX", -1)
            if (result != null) {
                if (index == -1) {
                    if (rule != null) {
                        rule?.timeRanges?.add(result)
                        rule?.let { updateRemoteRule(it) }
                    } else {
                        timeRanges?.add(result)
                        refreshList()
                    }
                } else {
                    if (rule != null) {
                        rule?.timeRanges?.set(index!!, result)
                        rule?.let { updateRemoteRule(it) }
                    } else {
                        timeRanges?.set(index!!, result)
                        refreshList()
                    }
                }
            }
            Log.i(
                "TAG",
                "result: " +
                        result?.startTime + " "
                        + result?.days
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun saveAndFinish() {
        // The result carries timeRanges, so in server-backed mode the caller gets the
        // server-confirmed list and not unconfirmed edits.
        setResult(
            RESULT_OK,
            Intent().putExtra(TIME_RANGES_EXTRA, timeRanges)
                .putExtra(RULE_ENUM_ID_EXTRA, ruleEnumId)
                .putExtra(RULE_ID_EXTRA, ruleId)
                .putExtra(IS_REPEATING_EXTRA, findViewById<SwitchCompat>(R.id.repeatSwitch).isChecked)
        )
        finish()
    }

    /**
     * The index is passed on so the picker can hand it back and onActivityResult replaces that
     * same row.
     */
    override fun onTimeRangeItemClicked(index: Int) {
        val item = timeRanges!![index]
        startActivityForResult(
            RuleTimePickerActivity.getActivityIntent(
                this,
                item,
                index
            ),
            30001
        )
    }

    override fun onTimeRangeDeleteButtonClicked(index: Int) {
        val item = timeRanges?.get(index)

        if (item != null) {
            if (rule != null) {
                // Server-backed mode removes by equality from the rule's own list, which can
                // differ from timeRanges; list mode removes by position.
                rule?.timeRanges?.remove(item)
                rule?.let { updateRemoteRule(it) }
            } else {
                timeRanges?.removeAt(index)
                refreshList()
            }

        }
    }

    private fun refreshList() {
        // setData reports whether the list has entries, which decides whether the list or the
        // empty view is shown.
        if (listAdapter.setData(timeRanges!!)) {
            findViewById<LinearLayout>(R.id.listLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.listLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
        }
    }

    /**
     * After success the id the server returns replaces ruleId and rule.id, so later updates and
     * the finish result use it. timeRanges is then refilled from the rule, so both lists hold the
     * same ranges again.
     */
    private fun onRemoteRuleUpdated(rule: PNRule, newRuleId: Long) {
        ruleId = newRuleId.toInt()
        this.rule?.let { it.id = newRuleId }

        this.timeRanges?.let {
            it.clear()
            it.addAll(rule.timeRanges)

        }

        isRepeating = rule.isRepeating

        refreshList()
    }

    /**
     * The loader stays up until the callback arrives. On failure rule's time ranges are reset from
     * timeRanges, which with the list keeps the last confirmed state.
     */
    private fun updateRemoteRule(rule: PNRule) {
        showLoader(true)
        PortalApiClient.getInstance().updatePlaceRule(PoiUtil.createPlaceRule(rule), rule.id, object :
            ServiceCallback<ServiceResponse<PlaceRule>> {
            override fun onResult(response: ServiceResponse<PlaceRule>) {
                showLoader(false)
                // A successful response is expected to carry a result with an id.
                if (response.isSuccessful()) {
                    onRemoteRuleUpdated(rule, response.result!!.id)
                } else {
                    // Restores the rule's ranges from the confirmed list, so a later edit does not
                    // resend the rejected change.
                    timeRanges?.let {
                        rule.timeRanges?.clear()
                        rule.timeRanges?.addAll(it)
                    }
                    response.showServerError()
                }
            }

        })
    }
}
