/*
 * Lets the user pick other insured vehicles for a rule and returns their ids to the caller.
 * onCreate reads the vehicle and rule ids, then hands the client's insured vehicles, minus the
 * passed vehicle, to AssignToVehicleListAdapter as selectable rows. The OK menu action collects
 * the selected ids from the adapter and finishes with RESULT_OK.
 */
package com.veldevan.viper.features.poi.ruleDetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.features.poi.accordion.models.SelectableChildItem
import com.veldevan.viper.utils.setupStatusBar

class AssignToVehicleActivity : BaseActivity() {
    override val showTopBgImage: Boolean = false
    override val contentLayout: Int = R.layout.activity_assign_to_vehicle

    private var vehicleId: Int = 0
    private var ruleId: Int = 0
    private lateinit var adapter: AssignToVehicleListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupStatusBar()

        // Both ids fall back to -1 when the extra is absent. ruleId is only echoed back in the
        // result, and vehicleId only drives the filter in getVehiclesList.
        vehicleId = intent.getIntExtra(VEHICLE_ID_EXTRA, -1)
        ruleId = intent.getIntExtra(RULE_ID_EXTRA, -1)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Each row keeps the vehicle's display name and its policyVehicleUnitId.
        val list = getVehiclesList().map {
            return@map SelectableChildItem(it.fullFriendlyName, 0, it.policyVehicleUnitId)
        }

        adapter = AssignToVehicleListAdapter(list)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.assign_to_vehicle, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_ok -> {
                saveAndFinish()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * ruleId is returned alongside the selected ids so the receiver can match the answer to its
     * rule. An empty selection still gives RESULT_OK with an empty array.
     */
    private fun saveAndFinish() {
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(SELECTED_VEHICLES_ID_LIST_EXTRA, adapter.getSelectedItemsIds())
                .putExtra(RULE_ID_EXTRA, ruleId)
        )
        finish()
    }

    private fun getVehiclesList(): List<InsuredVehicle> {
        // Removes the vehicle whose id was passed in, so it is never offered. With the -1 default,
        // only a vehicle whose id is -1 would be removed.
        return PortalApiClient.getInstance().insuredVehiclesList.filter { it.policyVehicleUnitId != vehicleId }
    }

    companion object {

        const val VEHICLE_ID_EXTRA = "VEHICLE_ID_EXTRA"
        const val RULE_ID_EXTRA = "RULE_ID_EXTRA"
        const val SELECTED_VEHICLES_ID_LIST_EXTRA = "SELECTED_VEHICLES_ID_LIST_EXTRA"

        fun getActivityIntent(ctx: Context, vehicleId: Int, ruleId: Int): Intent =
            Intent(ctx, AssignToVehicleActivity::class.java).putExtra(
                VEHICLE_ID_EXTRA,
                vehicleId
            ).putExtra(RULE_ID_EXTRA, ruleId)
    }

}
