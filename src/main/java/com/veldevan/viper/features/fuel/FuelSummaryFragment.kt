/*
 * Shows a vehicle's fuel data as a strip of monthly summaries above a list of single refuelings,
 * both fed by LiveData from FuelSummaryViewModel. onViewCreated creates both adapters with empty
 * lists, then its observers push each new list into them and switch between each list and its "no
 * data" text. Tapping a month calls the view model, and the result comes back through
 * summarySelected to highlight that row. Data is reloaded when a vehicle is selected, when an
 * entry is deleted, and when FuelEntryActivity returns RESULT_OK. onResume shows the welcome
 * screen once, then the summary on every later resume.
 */
package com.veldevan.viper.features.fuel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.fuel.FuelEntry
import com.veldevan.portalapiclient.models.fuel.FuelSummary
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.UserSettings
import com.veldevan.viper.view.ActionPanel
import com.veldevan.viper.view.ChevronsRecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency

import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class FuelSummaryFragment : BaseFragment() {

    override val contentLayout: Int
        get() = R.layout.fragment_fuel_summary
    override val headerTitleResId: Int
        get() = R.string.title_fuel
    override val headerIconResId: Int
        get() = R.drawable.fuel_header_icon

    /**
     * The three lateinit fields are assigned only in onViewCreated, so any method that reads them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var model: FuelSummaryViewModel
    private lateinit var monthlyAdapter: MonthlyAdapter
    private lateinit var dailyAdapter: DailyAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Request code 1 marks a new refueling, and onActivityResult reloads the data when that
        // activity returns RESULT_OK.
        view.findViewById<AppCompatButton>(R.id.newRefuelingBtn).setOnClickListener {
            startActivityForResult(Intent(context, FuelEntryActivity::class.java), 1)
        }

        monthlyAdapter = MonthlyAdapter(emptyList())
        view.findViewById<ChevronsRecyclerView>(R.id.monthlyRecyclerView).recyclerView.apply {
            adapter = monthlyAdapter
            scrollToPosition(monthlyAdapter.itemCount - 1)
        }

        dailyAdapter = DailyAdapter(emptyList())
        view.findViewById<RecyclerView>(R.id.dailyRecyclerView).apply {
            // Tells the RecyclerView that its own size does not change with the adapter's
            // contents, so layout can skip remeasuring when items change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = dailyAdapter
        }

        // ViewModelProvider(this) scopes the view model to the fragment, not to its view. The
        // observers use viewLifecycleOwner, so they are removed with the view and registered again
        // on the next onViewCreated.
        model = ViewModelProvider(this)[FuelSummaryViewModel::class.java]
        model.jobInProgress.observe(viewLifecycleOwner, Observer {
            it?.let{ showLoader(it) }
        })
        model.summaries.observe(viewLifecycleOwner, Observer {
            monthlyAdapter.updateDataSet(it ?: arrayListOf())

            if (!it.isNullOrEmpty()) {
                requireView().findViewById<ChevronsRecyclerView>(R.id.monthlyRecyclerView).apply {
                    // Each new summary list resets the selection to index 0, including after a
                    // reload. The view model reports the selection back through summarySelected,
                    // and that observer highlights the row.
                    model.selectSummary(0)
                    visibility = View.VISIBLE
                }

                requireView().findViewById<TextView>(R.id.noDataView).apply {
                    visibility = View.GONE
                }
            } else {
                requireView().findViewById<ChevronsRecyclerView>(R.id.monthlyRecyclerView).apply {
                    visibility = View.GONE
                }

                requireView().findViewById<TextView>(R.id.noDataView).apply {
                    visibility = View.VISIBLE
                }
            }
        })
        model.entries.observe(viewLifecycleOwner, Observer {
            dailyAdapter.updateDataSet(it ?: arrayListOf())

            if (!it.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.dailyRecyclerView).apply {
                    visibility = View.VISIBLE
                }

                requireView().findViewById<TextView>(R.id.noDailyDataView).apply {
                    visibility = View.GONE
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.dailyRecyclerView).apply {
                    visibility = View.GONE
                }

                // The daily empty message is shown only if noDataView is not visible, as last set
                // by the summaries observer. With no summaries at all, the user sees one message,
                // not two.
                val noDailyDataView = requireView().findViewById<TextView>(R.id.noDailyDataView)
                if (requireView().findViewById<TextView>(R.id.noDataView).visibility != View.VISIBLE) {
                    noDailyDataView.visibility = View.VISIBLE
                } else {
                    noDailyDataView.visibility = View.GONE
                }

            }
        })
        // A deletion is not applied to the adapter locally; the whole data set is fetched again,
        // and the summaries and entries observers redraw both lists.
        model.entryDeleted.observe(viewLifecycleOwner, Observer {
            model.loadData()
        })
        model.error.observe(viewLifecycleOwner, Observer {
            it?.let {
                showError(it)
            }
        })
        model.summarySelected.observe(viewLifecycleOwner, Observer {
            it?.let {
                monthlyAdapter.select(it)
            }
        })
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        super.onVehicleSelected(vehicle)
        model.loadData()
    }

    override fun getActions(): List<ActionPanel.Action> {
        return arrayOf(
                ActionPanel.Action(R.id.actionStart, getString(R.string.fuel_summary_btn_initial)),
                ActionPanel.Action(R.id.actionRefueling, getString(R.string.fuel_summary_btn_new_refueling))
        ).toList()
    }

    /**
     * actionStart uses startActivity with no request code, so returning from FuelInitialsActivity
     * does not reach the reload in onActivityResult. actionRefueling uses the same code 1 as the
     * button.
     */
    override fun onActionClicked(actionId: Int) {
        closeActionPanel()

        when (actionId) {
            R.id.actionStart -> startActivity(Intent(context, FuelInitialsActivity::class.java))
            R.id.actionRefueling -> startActivityForResult(Intent(context, FuelEntryActivity::class.java), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 1 comes from new-refueling launches and code 2 from FuelEntryActivity.open in
        // RefuelingViewHolder when an entry is edited. A cancelled result leaves the shown data
        // unchanged.
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            model.loadData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared in the same branch that shows the welcome screen, so it appears
        // once. After that, each resume shows the summary and closes the action panel.
        if (PrefUtil.getShowFuelWelcome()) {
            requireView().findViewById<RelativeLayout>(R.id.summaryContainer).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.welcomeContainer).visibility = View.VISIBLE

            PrefUtil.setShowFuelWelcome(false)
            hideActionPanel()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.summaryContainer).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.welcomeContainer).visibility = View.GONE

            closeActionPanel()
        }
    }

    /**
     * Keeps its own copy of the summaries, plus the index of the highlighted month, where -1 means
     * none.
     */
    inner class MonthlyAdapter(dataSet: List<FuelSummary>) : RecyclerView.Adapter<MonthlyAdapter.MonthlyViewHolder>() {

        /**
         * SimpleDateFormat with "MMM" gives the short month name in the default locale.
         */
        private val monthFormat = SimpleDateFormat("MMM")
        /**
         * One Calendar instance is shared by every getMonthName call and changed in place; only
         * its day and month fields are set.
         */
        private val calendar = Calendar.getInstance()
        private val items = mutableListOf<FuelSummary>()
        private var selected = -1
        private var odometerUnit = getString(R.string.fuel_odometer_unit)

        init {
            updateDataSet(dataSet, false)
        }

        /**
         * The month is 1-based and Calendar.MONTH is 0-based; for example, month 3 sets MONTH to 2
         * and formats as "Mar" in an English locale. The day is set to 1 first, so a date such as
         * the 31st does not roll February over into March.
         */
        fun getMonthName(month: Int): String {
            val cal = calendar
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.MONTH, month - 1)
            return monthFormat.format(cal.time)
        }

        /**
         * The init block passes false because nothing has been shown yet; later calls redraw every
         * row.
         */
        fun updateDataSet(dataSet: List<FuelSummary>, invalidate: Boolean = true) {
            items.clear()
            items.addAll(dataSet)

            if (invalidate)
                notifyDataSetChanged()
        }

        /**
         * A null position becomes -1, which removes the highlight. Every row is rebound so that
         * the old highlighted row is cleared too.
         */
        fun select(position: Int?) {
            selected = position ?: -1
            monthlyAdapter.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthlyViewHolder {
            return MonthlyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_fuel_monthly_summary, parent, false))
        }

        override fun onBindViewHolder(holder: MonthlyViewHolder, position: Int) {
            // Each month is compared with the item just before it in the list. The item at
            // position 0 has no previous month, so it never shows a trend arrow.
            holder.bind(items[position], selected == position, if (position > 0) items[position - 1] else null)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class MonthlyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val monthView = view.findViewById<TextView>(R.id.tv_month)
            val costView = view.findViewById<TextView>(R.id.tv_cost)
            val amountView = view.findViewById<TextView>(R.id.tv_amount)
            val odometerView = view.findViewById<TextView>(R.id.tv_odometer)
            val arrowView: ImageView = view.findViewById(R.id.iv_arrow)

            var isSelected = false
                set(value) {
                    field = value
                    // Resource 0 removes the background, so a recycled view does not keep the
                    // highlight from another row.
                    view.setBackgroundResource(if (value) R.drawable.selected_item_bg else 0)
                }

            init {
                view.setOnClickListener {
                    // adapterPosition is NO_POSITION while the item is being removed or the data
                    // is changing, and such clicks are ignored.
                    if (adapterPosition != RecyclerView.NO_POSITION) model.selectSummary(adapterPosition)
                }
            }

            @SuppressLint("SetTextI18n")
            fun bind(item: FuelSummary, isSelected: Boolean, prev: FuelSummary?) {
                monthView.text = getMonthName(item.month)

                // The arrow is cleared first because holders are reused; if either month has no
                // cost, no arrow from an older row is left showing.
                arrowView.setImageResource(0)
                // Only the first cost record of a month is shown and compared; any other records
                // are ignored.
                val cost = item.costs?.firstOrNull()
                if (cost != null) {
                    val currency = Currency.getInstance(cost.currencyCode)

                    costView.text = "${cost.totalCost} ${currency.symbol}"
                    amountView.text = "${cost.totalQuantity} ${UserSettings.getAmountUnit(resources)}"

                    if (prev != null) {
                        val prevCost = prev.costs?.firstOrNull()
                        if (prevCost != null) {
                            val prevAvgPrice = prevCost.averagePrice
                            val avgPrice = cost.averagePrice

                            // A higher average price than the previous month shows a red up arrow,
                            // and a lower one shows a green down arrow. For example, 1.50 against
                            // 1.45 gives the up arrow; equal prices show no arrow.
                            arrowView.setImageResource(when {
                                avgPrice > prevAvgPrice -> R.drawable.arrow_up_red
                                avgPrice < prevAvgPrice -> R.drawable.arrow_down_green
                                else -> 0
                            })
                        }
                    }
                }

                odometerView.text = "${item.drivingDistance} $odometerUnit"
                this.isSelected = isSelected
            }
        }
    }

    /**
     * Flattens the entries into one list that mixes day-header Strings and FuelEntry objects.
     * getItemViewType picks the holder from the runtime type of each element.
     */
    inner class DailyAdapter(dataSet: List<FuelEntry>) : RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {
        private val dateFormat = DateTimeFormat.forPattern("dd MMM")
        private val ITEM_DAY = 1
        private val ITEM_REFUELING = 2
        private val odometerUnit = getString(R.string.fuel_odometer_unit)

        private var items = mutableListOf<Any>()

        init {
            updateDataSet(dataSet, false)
        }

        fun updateDataSet(dataSet: List<FuelEntry>, invalidate: Boolean = true) {
            items.clear()

            // Each entry is preceded by a day header string
            dataSet.forEach {
                // Each entry gets its own header, even when two entries fall on the same day, so N
                // entries become 2N rows. Times are shown in the device's default time zone.
                items.add(dateFormat.print(it.refueledOnDateTime?.withZone(DateTimeZone.getDefault())))
                items.add(it)
            }

            if (invalidate) {
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                ITEM_DAY -> DayViewHolder(inflater.inflate(R.layout.item_fuel_day, parent, false))
                ITEM_REFUELING -> RefuelingViewHolder(inflater.inflate(R.layout.item_fuel_entry, parent, false))
                else -> RefuelingViewHolder(inflater.inflate(R.layout.item_fuel_entry, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is DayViewHolder)
                holder.bind(items[position] as String)
            else if (holder is RefuelingViewHolder) {
                // The next refueling entry in the list is used for the price comparison
                var prev: FuelEntry? = null
                // Scans forward and skips header Strings. For example, in [h0, e0, h1, e1],
                // binding e0 at position 1 checks position 2 (a String, so cast to null) and then
                // position 3 (e1). The last entry finds nothing, so it gets no arrow.
                if (position < items.size - 1) {
                    for (i in position + 1 until items.size) {
                        prev = items[i] as? FuelEntry
                        if (prev != null) {
                            break
                        }
                    }
                }
                holder.bind(items[position] as FuelEntry, prev)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Only Strings and FuelEntry objects are added to items. Any other value would get -1,
         * which onCreateViewHolder treats as a refueling row.
         */
        override fun getItemViewType(position: Int): Int {
            return when (items[position]) {
                is String -> ITEM_DAY
                is FuelEntry -> ITEM_REFUELING
                else -> -1
            }
        }

        /**
         * Every row reports the same swipe layout id, whatever its type.
         */
        override fun getSwipeLayoutResourceId(position: Int): Int {
            return R.id.swipe
        }

        inner class DayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(R.id.textView)

            fun bind(day: String) {
                textView.text = day
            }
        }

        inner class RefuelingViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val costView: TextView = view.findViewById(R.id.tv_cost)
            val amountView: TextView = view.findViewById(R.id.tv_amount)
            val odometerView: TextView = view.findViewById(R.id.tv_odometer)
            val costPerLitreView: TextView = view.findViewById(R.id.tv_cost_per_litre)
            val arrowView: ImageView = view.findViewById(R.id.iv_arrow)
            val swipeLayout: SwipeLayout = view.findViewById(R.id.swipe)
            val deleteBtn: View = view.findViewById(R.id.iv_remove)

            @SuppressLint("SetTextI18n")
            fun bind(item: FuelEntry, prev: FuelEntry?) {
                swipeLayout.showMode = SwipeLayout.ShowMode.LayDown

                // Currency.getInstance throws IllegalArgumentException for a code that is not a
                // valid ISO 4217 currency code.
                val currency = Currency.getInstance(item.currencyCode).symbol
                val amountUnit = UserSettings.getAmountUnit(resources)

                costView.text = "${item.cost} $currency"
                amountView.text = "${item.quantity} $amountUnit"
                odometerView.text = "${item.odometer} $odometerUnit"
                costPerLitreView.text = "${item.pricePerUnit} $currency/$amountUnit"

                arrowView.setImageResource(0)
                if (prev != null && prev.pricePerUnit != null && item.pricePerUnit != null) {
                    val prevPricePerUnit = prev.pricePerUnit
                    val pricePerUnit = item.pricePerUnit

                    arrowView.setImageResource(when {
                        pricePerUnit!! > prevPricePerUnit!! -> R.drawable.arrow_up_red
                        pricePerUnit < prevPricePerUnit -> R.drawable.arrow_down_green
                        else -> 0
                    })
                }

                // The listener is set again on each bind, so it always deletes the entry now bound
                // to this holder. An entry without an id does nothing, and a successful delete
                // reloads the data through entryDeleted.
                deleteBtn.setOnClickListener {
                    item.id?.let {
                        model.deleteEntry(it)
                    }
                }

                // Opens the entry for editing with request code 2, so onActivityResult reloads the
                // data when the edit returns RESULT_OK.
                view.setOnClickListener {
                    FuelEntryActivity.open(this@FuelSummaryFragment, 2, item)
                }
            }
        }
    }

}
