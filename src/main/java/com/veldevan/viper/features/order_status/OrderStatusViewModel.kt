/*
 * Backs the order status screen. Construction reads the selected vehicle from the shared client to
 * build its name, its formatted policy start date and time, and its policy number. It also starts
 * a coroutine that fetches the vehicle's order statuses. Views observe read-only LiveData getters
 * over private mutable fields, and values are set with postValue so the background work can
 * publish them. Confirming a checklist sends the items to the server, shows a toast and posts
 * whether the request succeeded.
 */
package com.veldevan.viper.features.order_status

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.leaseplan.OrderStatusesResponse
import com.veldevan.portalapiclient.models.leaseplan.UpdateChecklist
import com.veldevan.portalapiclient.models.leaseplan.UpdateChecklistBody
import com.veldevan.viper.R
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import com.veldevan.viper.utils.isValid
import es.dmoral.toasty.Toasty
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch

class OrderStatusViewModel(val app: Application) : BaseAndroidViewModel(app) {

    private val _orderInfo = MutableLiveData<OrderStatusInfoView>()
    private val _orderStatus = MutableLiveData<OrderStatusView>()
    private val _onChecklistResponse = MutableLiveData<Boolean>()

    /**
     * Property initialisers and init blocks run in textual order, so the mutable LiveData fields
     * above must be declared before this block or posting would hit uninitialised fields.
     */
    init {
        retrieveOrderInfo()
        retrieveOrderStatus()
    }

    val orderInfo: LiveData<OrderStatusInfoView>
        get() = _orderInfo

    val orderStatus: LiveData<OrderStatusView>
        get() = _orderStatus

    val onChecklistResponse: LiveData<Boolean>
        get() = _onChecklistResponse

    /**
     * Each item becomes an UpdateChecklist with an empty string as its middle argument. An empty
     * list sends no request and posts no response. The selected vehicle id must be a numeric
     * string, or parseInt throws before the request starts.
     */
    fun confirmChecklist(checklist: ArrayList<OrderVehicleChecklist>) {
        val updates = ArrayList<UpdateChecklist>()
        checklist.forEach {
            updates.add(UpdateChecklist(it.description, "", it.checked))
        }
        if (updates.isNotEmpty()) {
            val checklistData = UpdateChecklistBody(updates.toTypedArray())
            val vehicleId = Integer.parseInt(PortalApiClient.getSelectedVehicleId())

            viewModelScope.launch {
                val apiResponse = PortalApi.updateChecklist(vehicleId, checklistData)
                if (apiResponse.isSuccessful) {
                    Toasty.success(app, R.string.success).show()
                }
                else {
                    Toasty.error(app, R.string.error).show()
                }

                // Posted after the toast on both paths, so observers receive false on failure as
                // well as true on success.
                _onChecklistResponse.postValue(apiResponse.isSuccessful)
            }
        }
    }

    private fun retrieveOrderInfo() {
        // Vehicle
        val vehicleName = PortalApiClient.getInstance().selectedVehicle?.let {
            val make = it.vehicle.make
            val model = it.vehicle.model
            "$make $model"
        } ?: run {
            app.getString(R.string.blank)
        }

        // Policy start date time
        val policyStartDate = PortalApiClient.getInstance().selectedVehicle?.policyStartDate?.toString() ?: ""
        val startDate = retrievePolicyStartDate(policyStartDate)
        val policyStartTime = PortalApiClient.getInstance().selectedVehicle?.policyStartDate?.toString() ?: ""
        val startTime = retrievePolicyStartTime(policyStartTime)
        val startDateTime = Pair(startDate, startTime)

        // Policy number
        val policyNumber = PortalApiClient.getInstance().selectedVehicle?.policyNumber?.let {
            it
        } ?: run {
            app.getString(R.string.blank)
        }

        val orderInfoData =
            OrderStatusInfoView(
                vehicleName,
                startDateTime,
                policyNumber
            )
        _orderInfo.postValue(orderInfoData)
    }

    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ss" text and reformats it as day, abbreviated month and year in
     * the default locale. A parse failure is caught and leaves an empty string, which is replaced
     * with the blank resource if isValid rejects it.
     */
    private fun retrievePolicyStartDate(date: String): String {
        val inputDF = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val outputDF = SimpleDateFormat("dd MMM yyyy")
        var startDate = ""
        try {
            startDate = outputDF.format(inputDF.parse(date))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!startDate.isValid()) startDate = app.getString(R.string.blank)
        return startDate
    }

    /**
     * Same parsing as the date helper, but it keeps only the 24-hour hour and minute.
     */
    private fun retrievePolicyStartTime(date: String): String {
        val inputDF = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val outputDF = SimpleDateFormat("HH:mm")
        var startTime = ""
        try {
            startTime = outputDF.format(inputDF.parse(date))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!startTime.isValid()) startTime = app.getString(R.string.blank)
        return startTime
    }

    private fun retrieveOrderStatus() {
        viewModelScope.launch {
            val vehicleId = Integer.parseInt(PortalApiClient.getSelectedVehicleId())
            val apiResponse = PortalApi.getOrderStatuses(vehicleId)

            // These defaults are posted when the request fails or returns no statuses.
            var status = OrderStatus.VEHICLE_ORDERED
            var description = ""
            // The loader is hidden before the response is inspected, whatever the outcome.
            _hideLoader.postCall()
            if (apiResponse.isSuccessful) {
                if (apiResponse.result != null && (apiResponse.result as? Array<OrderStatusesResponse>)?.isNotEmpty() == true) {
                    val orderStatuses = (apiResponse.result as? Array<OrderStatusesResponse>)
                    // Only the last status in the array decides what is shown. Codes 0 to 4 map in
                    // order to the enum, and any other code falls back to VEHICLE_ORDERED.
                    orderStatuses?.last()?.let {
                        status = when (it.statusCode) {
                            0 -> OrderStatus.VEHICLE_ORDERED
                            1 -> OrderStatus.VEHICLE_IN_PRODUCTION
                            2 -> OrderStatus.VEHICLE_IN_DISPATCH
                            3 -> OrderStatus.VEHICLE_READY_FOR_COLLECTION
                            4 -> OrderStatus.ORDER_COMPLETED
                            else -> OrderStatus.VEHICLE_ORDERED
                        }
                        description = it.description
                    }
                }
            }
            _orderStatus.postValue(OrderStatusView(status, description))
        }
    }

    /**
     * Declaration order follows the status codes 0 to 4 mapped above.
     */
    enum class OrderStatus {
        VEHICLE_ORDERED,
        VEHICLE_IN_PRODUCTION,
        VEHICLE_IN_DISPATCH,
        VEHICLE_READY_FOR_COLLECTION,
        ORDER_COMPLETED
    }
}
