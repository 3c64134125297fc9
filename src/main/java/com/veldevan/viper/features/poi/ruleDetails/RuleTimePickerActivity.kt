/*
 * Lets the user edit one PNTimeRange, which holds a start and an end time as seconds since
 * midnight plus a set of selected weekdays, and then hands it back to the caller. onCreate reads
 * the range and its list index from the intent, shows both times and wires the time rows to
 * PickTimeDialog. onTimeSet writes each picked time back into that same range, and the day toggles
 * add or remove days on it directly. The save menu item returns the edited range and the unchanged
 * index as an OK result, but only when the start comes before the end.
 */
package com.veldevan.viper.features.poi.ruleDetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import android.widget.ToggleButton

import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.dialog.PickTimeDialog
import com.veldevan.viper.features.poi.model.PNTimeRange

import es.dmoral.toasty.Toasty

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.veldevan.viper.databinding.ActivityRuleTimePickerBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val RuleTimePickerActivity.binding get() = ActivityRuleTimePickerBinding.bind(findViewById<android.view.ViewGroup>(R.id.contentLayout).getChildAt(0))
private val RuleTimePickerActivity.endTime_layout get() = binding.endTimeLayout
private val RuleTimePickerActivity.endTime_textView get() = binding.endTimeTextView
private val RuleTimePickerActivity.f_toggleButton get() = binding.fToggleButton
private val RuleTimePickerActivity.m_toggleButton get() = binding.mToggleButton
private val RuleTimePickerActivity.s_toggleButton get() = binding.sToggleButton
private val RuleTimePickerActivity.startTime_layout get() = binding.startTimeLayout
private val RuleTimePickerActivity.startTime_textView get() = binding.startTimeTextView
private val RuleTimePickerActivity.sun_toggleButton get() = binding.sunToggleButton
private val RuleTimePickerActivity.t_toggleButton get() = binding.tToggleButton
private val RuleTimePickerActivity.th_toggleButton get() = binding.thToggleButton
private val RuleTimePickerActivity.w_toggleButton get() = binding.wToggleButton

/**
 * Activity for picking time range
 */
class RuleTimePickerActivity : BaseActivity(), PickTimeDialog.Listener {

    override val showTopBgImage = false

    override val contentLayout = R.layout.activity_rule_time_picker

    /**
     * The range being edited: the time pickers and the day toggles all change this one instance,
     * and the save action returns it.
     */
    private var timeRange: PNTimeRange? = null
    /**
     * Position of the range in the caller's list, passed back unchanged so the caller knows which
     * entry to replace; it is -1 when the intent carried no index.
     */
    private var timeRangeIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Title
        title = ""

        // A missing extra falls back to a default PNTimeRange, so from here on the field is set
        // and the later null checks and !! calls hold.
        timeRange = intent.getParcelableExtra(EXTRA_TIME_RANGE) ?: PNTimeRange()
        timeRangeIndex = intent.getIntExtra(EXTRA_TIME_RANGE_INDEX, -1)

        val currentDate = Calendar.getInstance()
        if (timeRange != null) {
            // Seconds since midnight are split into hour and minute: for example, 30600 gives
            // 30600 / 3600 = 8 hours and (30600 % 3600) / 60 = 30 minutes, and any leftover
            // seconds are dropped.
            currentDate.set(Calendar.HOUR_OF_DAY, timeRange!!.startTime.div(3600))
            currentDate.set(Calendar.MINUTE, (timeRange!!.startTime % 3600).div(60))
        }
        startTime_textView.text = formatToDate(currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE))

        if (timeRange != null) {
            currentDate.set(Calendar.HOUR_OF_DAY, timeRange!!.endTime.div(3600))
            currentDate.set(Calendar.MINUTE, (timeRange!!.endTime % 3600).div(60))
        }
        endTime_textView.text = formatToDate(currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE))

        startTime_layout.setOnClickListener {
            showStartTimePicker()
        }

        endTime_layout.setOnClickListener {
            showEndTimePicker()
        }

        configureDayButtons()
    }

    // region Menu

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.rule_time_range, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_save -> {

            // The check is strict, so equal times are refused, and so is a range that would cross
            // midnight, such as 22:00 (79200) to 06:00 (21600); both show a toast and keep the
            // screen open.
            if (timeRange!!.startTime < timeRange!!.endTime) {
                val returnIntent = Intent()
                    .putExtra(EXTRA_TIME_RANGE, timeRange)
                    .putExtra(EXTRA_TIME_RANGE_INDEX, timeRangeIndex)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
            else
            {
                Toasty.error(this, R.string.toast_end_after_start_time, Toast.LENGTH_SHORT).show()
            }

            // The save item is reported as handled whether or not the range was accepted.
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    // endregion

    private fun formatToDate(hourOfDay: Int, minute: Int) : String {
        // Sets today's Calendar to the given hour and minute so the locale's short time format can
        // render it, for example 8:30 AM or 08:30 depending on the device.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)

        val formatter = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
        return formatter.format(calendar.time)
    }

    /**
     * Opens the dialog at the stored start time; onTimeSet later uses the DLG_START_TIME tag to
     * know which end of the range to update.
     */
    private fun showStartTimePicker() {
        if (timeRange != null) {
            PickTimeDialog.show(
                this,
                timeRange!!.startTime.div(3600),
                (timeRange!!.startTime % 3600).div(60),
                getString(R.string.place_notifications_start_time),
                DLG_START_TIME
            )
        }
    }

    private fun showEndTimePicker() {
        if (timeRange != null) {
            PickTimeDialog.show(
                this,
                timeRange!!.endTime.div(3600),
                (timeRange!!.endTime % 3600).div(60),
                getString(R.string.place_notifications_end_time),
                DLG_END_TIME
            )
        }
    }

    /**
     * Labels each of the seven toggles with the locale's narrow day letter; in English, Tuesday
     * and Thursday both show T, and Saturday and Sunday both show S.
     */
    private fun configureDayButtons() {
        // M T W Th F S Sun
        val sdf = SimpleDateFormat("EEEEE", Locale.getDefault()) // Letter day
        // A single Calendar is shared, and configureToggleButton moves its DAY_OF_WEEK for each
        // button before formatting.
        val calendar = Calendar.getInstance()

        configureToggleButton(m_toggleButton, Calendar.MONDAY, calendar, sdf)
        configureToggleButton(t_toggleButton, Calendar.TUESDAY, calendar, sdf)
        configureToggleButton(w_toggleButton, Calendar.WEDNESDAY, calendar, sdf)
        configureToggleButton(th_toggleButton, Calendar.THURSDAY, calendar, sdf)
        configureToggleButton(f_toggleButton, Calendar.FRIDAY, calendar, sdf)
        configureToggleButton(s_toggleButton, Calendar.SATURDAY, calendar, sdf)
        configureToggleButton(sun_toggleButton, Calendar.SUNDAY, calendar, sdf)
    }

    private fun configureToggleButton(toggleButton: ToggleButton, day: Int, calendar: Calendar, formatLetterDay: SimpleDateFormat) {
        calendar.set(Calendar.DAY_OF_WEEK, day)
        toggleButton.textOn = formatLetterDay.format(calendar.time)
        toggleButton.textOff = formatLetterDay.format(calendar.time)
        toggleButton.text = formatLetterDay.format(calendar.time)
        // The tag holds the Calendar day constant (Calendar.MONDAY is 2, for example), which the
        // click listener reads back to know which day to add or remove.
        toggleButton.tag = day
        // Only days already in the range are checked here; the other buttons keep the state the
        // layout gives them.
        if (timeRange != null && timeRange!!.dayIsSelected(day)) {
            toggleButton.isChecked = true
        }

        toggleButton.setOnClickListener {
            val buttonView = it as ToggleButton
            if (buttonView.isChecked) {
                // The change goes into timeRange at once, so the next save keeps it, but it is
                // lost if the screen is left without saving.
                timeRange?.addDay(buttonView.tag.toString().toInt())
            } else {
                timeRange?.removeDay(buttonView.tag.toString().toInt()) }
        }
    }

    // PickTimeDialog interface
    override fun onTimeSet(dialogTag: String?, hour: Int, minute: Int) {
        // Any tag other than the two dialog tags is ignored.
        when (dialogTag) {
            DLG_START_TIME -> {
                // Stores the pick as seconds since midnight, the reverse of the split done when
                // the dialog opens: for example, 17:45 becomes 17 * 3600 + 45 * 60 = 63900.
                timeRange?.startTime = hour.times(3600) + minute.times(60)
                startTime_textView.text = formatToDate(hour, minute)
            }
            DLG_END_TIME -> {
                timeRange?.endTime = hour.times(3600) + minute.times(60)
                endTime_textView.text = formatToDate(hour, minute)
            }
        }
    }

    companion object {

        // region Intent Extras

        const val EXTRA_TIME_RANGE = "EXTRA_TIME_RANGE"
        const val EXTRA_TIME_RANGE_INDEX = "EXTRA_TIME_RANGE_INDEX"

        // endregion

        // region Request Codes

        const val TIME_RANGE_REQUEST_CODE = 30001

        // endregion

        // region Dialogs

        private const val DLG_START_TIME = "DLG_START_TIME"
        private const val DLG_END_TIME = "DLG_END_TIME"

        // endregion

        // region Activity Getters

        fun getActivityIntent(ctx: Context) = Intent(ctx, RuleTimePickerActivity::class.java)
        /**
         * Use this overload when an edited range is expected back; the other one sends no range or
         * index, so the screen starts from a default range with index -1.
         */
        fun getActivityIntent(ctx: Context, timeRange: PNTimeRange, index: Int) =
            Intent(ctx, RuleTimePickerActivity::class.java)
                .putExtra(EXTRA_TIME_RANGE, timeRange)
                .putExtra(EXTRA_TIME_RANGE_INDEX, index)

        // endregion

    }
}
