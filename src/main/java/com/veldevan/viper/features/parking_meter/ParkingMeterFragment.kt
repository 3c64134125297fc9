/*
 * Lets the user pick an hour and minute countdown plus a reminder option, then starts or stops
 * ParkingMeterService and shows the remaining time, a progress bar and the right button.
 * onViewCreated loads the pickers and the reminder choice from shared preferences, wires the view
 * model's LiveData observers and attaches the click listeners. Start sends hours, minutes and the
 * reminder tag to the view model and starts the service. While the fragment is started, a
 * local-broadcast receiver gets the remaining time: it updates the text and progress bar, or plays
 * a sound and reports expiry. The view model's LiveData decides which button is visible and the
 * text colour.
 */
package com.veldevan.viper.features.parking_meter

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.veldevan.common.utils.NotificationUtil
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.AnimationUtil
import com.veldevan.viper.utils.getTimeFromMillis
import com.shawnlin.numberpicker.NumberPicker
import java.util.concurrent.TimeUnit
import com.veldevan.viper.databinding.FragmentParkingMeterBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding
// (the layout sits in BaseFragment's contentLayout container; the two buttons are included layouts).
private val View.ui get() = FragmentParkingMeterBinding.bind(findViewById<android.view.ViewGroup>(R.id.contentLayout).getChildAt(0))
/**
 * Each getter goes through ui, which binds the first child of contentLayout again on every access,
 * so these only work once the fragment's layout is inflated into that container.
 */
private val View.hourPicker get() = ui.hourPicker
private val View.minutePicker get() = ui.minutePicker
private val View.segmentedRadioGroup get() = ui.segmentedRadioGroup
private val View.reminderOptionFiveMinutes get() = ui.reminderOptionFiveMinutes
private val View.reminderOptionFifteenMinutes get() = ui.reminderOptionFifteenMinutes
private val View.reminderOptionThirtyMinutes get() = ui.reminderOptionThirtyMinutes
private val View.timePickerLayout get() = ui.timePickerLayout
/**
 * The start and stop buttons are included layouts, so root is the clickable view, and the
 * countdown text and progress bar are read from inside the stop button's binding.
 */
private val View.parkingMeterStartButton get() = ui.parkingMeterStartButton.root
private val View.parkingMeterStopButton get() = ui.parkingMeterStopButton.root
private val View.parkingMeterTime get() = ui.parkingMeterStopButton.parkingMeterTime
private val View.stopProgressBar get() = ui.parkingMeterStopButton.stopProgressBar

/**
 * The base class inflates contentLayout and shows the header icon and title given below. This
 * class adds the picker, button and receiver logic on top of that.
 */
class ParkingMeterFragment : BaseFragment() {

    //region Viewmodel Initialization

    private var viewModel: ParkingMeterViewModel? = null
    /**
     * Holds the most recent progress animation so stopAnimation can cancel it. It is replaced on
     * every startAnimation call.
     */
    private var objectAnimator: ObjectAnimator? = null

    //endregion

    //region Base Fragment Implementation

    override val contentLayout: Int = R.layout.fragment_parking_meter

    override val headerIconResId: Int = R.drawable.ic_parking_meter

    override val headerTitleResId: Int = R.string.parking_meter_title

    //endregion

    //region Fragment Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model and its LiveData survive view recreation
        // while the fragment lives.
        viewModel = ViewModelProvider(this).get(ParkingMeterViewModel::class.java)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here means no countdown broadcast reaches the fragment while it is
        // stopped. The same instance registered in onStart is passed, which is why the receiver is
        // created only once.
        parkingMeterReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        // Drops the delayed disableVehiclePicker call if it has not fired yet, then
        // enableVehiclePicker undoes it for the stopped state.
        disableVehiclePickerHandler.removeCallbacks(disableVehiclePickerRunnable)
        enableVehiclePicker()
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered before asking the view model about expiry, and
        // disableVehiclePicker runs one second after the fragment starts.
        startParkingMeterReceiver()
        checkParkingMeterExpired()
        disableVehiclePickerHandler.postDelayed(disableVehiclePickerRunnable, 1000)
    }

    /**
     * Uses the looper of the thread that constructs the fragment to run the delayed runnable.
     */
    private val disableVehiclePickerHandler = Handler()
    private val disableVehiclePickerRunnable = Runnable { disableVehiclePicker() }

    //endregion

    //region UI

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they are removed with the view and added again on
        // each onViewCreated.
        setupObservables()
        // The pickers must be set before the reminder radio button is restored, because setting
        // them calls changeReminderOptions, which hides reminder options longer than the chosen
        // time.
        setParkingMeterTimeFromPreferences()
        setParkingMeterReminderTimeFromPreferences()
        setListeners()
    }

    /**
     * showStartButton and showStopButton ignore the emitted value. The two time streams differ
     * only in text colour, and countdownExpired fills the progress bar.
     */
    private fun setupObservables() {
        viewModel?.showStartButton?.observe(viewLifecycleOwner, Observer {
            showStartButton()
        })
        viewModel?.showStopButton?.observe(viewLifecycleOwner, Observer {
            showStopButton()
        })
        viewModel?.showCountdownTimerTime?.observe(viewLifecycleOwner, Observer {
            onShowCountdownTime(it)
        })
        viewModel?.showExpiredCountdownTimerTime?.observe(viewLifecycleOwner, Observer {
            onShowCountdownTimerExpired(it)
        })
        viewModel?.countdownExpired?.observe(viewLifecycleOwner, Observer {
            setCountdownProgressFinished()
        })
    }

    private fun showStartButton() {
        requireView().parkingMeterStopButton.visibility = View.GONE
        requireView().parkingMeterStartButton.visibility = View.VISIBLE
    }

    private fun showStopButton() {
        requireView().parkingMeterStartButton.visibility = View.GONE
        requireView().parkingMeterStopButton.visibility = View.VISIBLE
    }

    private val onStartButtonClickListener = View.OnClickListener {
        // Clicks with both pickers at zero do nothing. initializeCountdownTimer repeats the same
        // check.
        if (!timePickerHasValidTime(requireView().hourPicker.value, requireView().minutePicker.value)) return@OnClickListener
        requireView().timePickerLayout.visibility = View.GONE
        showStopButton()
        initializeCountdownTimer()

        //Animations
        val set = ConstraintSet()
        // Moves the title to guideline8, puts the radio group's top at the title's top and lifts
        // the stop button 50 pixels from the bottom. The stop listener reverses this with
        // guideline9, guideline12 and a zero margin.
        set.clone(requireView().findViewById<ConstraintLayout>(R.id.fragmentParkingMeterContainer))
        set.connect(R.id.segmentedTitle, ConstraintSet.TOP, R.id.guideline8, ConstraintSet.TOP, 0)
        set.connect(R.id.segmentedRadioGroup, ConstraintSet.TOP, R.id.segmentedTitle, ConstraintSet.TOP, 0)
        set.connect(R.id.parkingMeterStopButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 50)
        set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.fragmentParkingMeterContainer))
        // Grows the stop button to 1.25 times its size over 1000 ms. The stop listener scales it
        // back to 1.
        animationUtil.scaleView(requireView().findViewById(R.id.parkingMeterStopButton), 1.25f, 1.25f, 1000)
    }

    private val onStopButtonClickListener = View.OnClickListener {
        animationUtil.scaleView(requireView().findViewById(R.id.parkingMeterStopButton), 1f, 1f, 1000)

        //Animations
        val set = ConstraintSet()
        set.clone(requireView().findViewById<ConstraintLayout>(R.id.fragmentParkingMeterContainer))
        set.connect(R.id.segmentedTitle, ConstraintSet.TOP, R.id.guideline9, ConstraintSet.TOP, 0)
        set.connect(R.id.segmentedRadioGroup, ConstraintSet.TOP, R.id.guideline12, ConstraintSet.TOP, 0)
        set.connect(R.id.parkingMeterStopButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.fragmentParkingMeterContainer))
        showStartButton()

        // The service is stopped before the view model is told, then the pickers are shown again
        // for a new countdown.
        stopParkingMeterService()
        viewModel?.onStopButtonClicked()
        requireView().timePickerLayout.visibility = View.VISIBLE
    }

    private fun setListeners() {
        requireView().parkingMeterStartButton.setOnClickListener(onStartButtonClickListener)
        requireView().parkingMeterStopButton.setOnClickListener(onStopButtonClickListener)
    }

    private fun setParkingMeterTimeFromPreferences() {
        val parkingMeterHours = MyApp.sharedPreferencesManager.getParkingTimerHours()
        var parkingMeterTimerMinutes = MyApp.sharedPreferencesManager.getParkingTimerMinutes()
        // A stored time of 0 hours and 0 minutes is shown as 30 minutes.
        if (parkingMeterHours == 0 && parkingMeterTimerMinutes == 0) {
            //30 minutes by default
            parkingMeterTimerMinutes = 30
        }
        // Hours range over 0..24 and minutes over 0..59.
        requireView().hourPicker.setupNumberPicker(24, parkingMeterHours)
        requireView().minutePicker.setupNumberPicker(59, parkingMeterTimerMinutes)
        changeReminderOptions()
    }

    private fun setParkingMeterReminderTimeFromPreferences() {
        val parkingMeterReminderValue = MyApp.sharedPreferencesManager.getParkingMeterCountdownReminder()
        // A stored 30, 15 or 5 selects the matching option. Any other value, including 0, checks
        // reminderOptionNone.
        val reminderButton = when (parkingMeterReminderValue) {
            30 -> requireView().findViewById<RadioButton>(R.id.reminderOptionThirtyMinutes)
            15 -> requireView().findViewById<RadioButton>(R.id.reminderOptionFifteenMinutes)
            5 -> requireView().findViewById<RadioButton>(R.id.reminderOptionFiveMinutes)
            else -> requireView().findViewById<RadioButton>(R.id.reminderOptionNone)
        }

        reminderButton.isChecked = true
    }

    /**
     * Every value change in either picker re-runs changeReminderOptions, so the visible reminder
     * choices follow the current total time.
     */
    private fun NumberPicker.setupNumberPicker(maxValue: Int, value: Int) {
        setOnValueChangedListener { _, _, _ ->
            changeReminderOptions()
        }
        this.maxValue = maxValue
        this.minValue = 0
        this.value = value
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun onShowCountdownTime(time: String?) {
        // Running time is drawn in the normal colour, and onShowCountdownTimerExpired draws the
        // expired time in red_light.
        setParkingMeterTimeColorNormal()
        requireView().parkingMeterTime.text = time
    }

    private fun onShowCountdownTimerExpired(time: String?) {
        setParkingMeterTimeColorExpired()
        requireView().parkingMeterTime.text = time
    }

    private fun setParkingMeterTimeColorNormal() {
        requireView().parkingMeterTime.setTextColor(ContextCompat.getColor(MyApp.context, R.color.parking_meter_text_color))
    }

    private fun setParkingMeterTimeColorExpired() {
        requireView().parkingMeterTime.setTextColor(ContextCompat.getColor(MyApp.context, R.color.red_light))
    }

    //endregion

    //region Data

    private fun initializeCountdownTimer() {

        val hours = requireView().hourPicker.value
        val minutes = requireView().minutePicker.value
        // The reminder value sent to the view model is the checked button's tag, not its id or
        // label.
        val reminderTime = getCheckedReminderOption()

        if (timePickerHasValidTime(hours, minutes)) {
            viewModel?.onStartButtonClicked(hours, minutes, reminderTime)
            startParkingMeterService()
        } else {
            // An all-zero time returns the fragment to the start button instead of starting the
            // service.
            showStartButton()
        }
    }

    private fun updateCountdownProgress(currentProgressInMillis: Long) {
        val currentCountdownHour = requireView().hourPicker.value.toLong()
        val currentCountdownMinutes = requireView().minutePicker.value.toLong()
        // The total is taken from the pickers, so they must still hold the started duration. The
        // start listener only hides them and leaves their values unchanged.
        val currentInitialCountdownInMillis = TimeUnit.HOURS.toMillis(currentCountdownHour) + TimeUnit.MINUTES.toMillis(currentCountdownMinutes)

        if (currentInitialCountdownInMillis > 0) {
            // Remaining time is scaled to 0..1000 with integer division, and the bar shows elapsed
            // time. Example: 1 h 30 m gives 5,400,000 ms; with 1,350,000 ms left, percentage is
            // 250 and the destination is 750.
            val percentage = 1000 * currentProgressInMillis / currentInitialCountdownInMillis
            val animationDestination = (1000 - percentage).toInt()
            // Only zero remaining time reaches 1000. That case cancels the running animation and
            // sets the bar to PROGRESS_MAXIMUM directly.
            if (animationDestination >= 1000) {
                stopAnimation()
                setCountdownProgressFinished()
            } else {
                startAnimation(animationDestination)
            }
        }
    }

    private fun setCountdownProgressFinished() {
        requireView().stopProgressBar?.progress = PROGRESS_MAXIMUM
    }

    private fun startAnimation(destination: Int) {
        // Animates the bar's progress property from its current value to destination in one
        // second. A null interpolator means linear timing, and each broadcast creates a new
        // animator.
        objectAnimator = ObjectAnimator.ofInt(
            requireView().findViewById<ProgressBar>(R.id.stopProgressBar), "progress",
            destination
        ).apply {
            duration = 1000
            interpolator = null
            repeatCount = 0
        }
        objectAnimator?.start()
    }

    private fun stopAnimation() {
        objectAnimator?.cancel()
    }

    private fun getCheckedReminderOption(): String {
        // Looks up the checked button of the segmented group and returns its String tag. If no
        // button is checked or the tag is not a String, the casts throw.
        val radioButton = view?.findViewById<RadioButton>(requireView().segmentedRadioGroup.checkedRadioButtonId) as RadioButton
        return radioButton.tag as String
    }

    private fun changeReminderOptions() {
        // Converts the pickers to total minutes and shows only reminders shorter than that total.
        // Example: 0 h 20 m is 20 minutes, which shows the 5 and 15 options and hides 30; 5
        // minutes or less hides all three. Checked state is not changed.
        val configuredMinutes = (requireView().hourPicker.value * 60) + requireView().minutePicker.value
        when {
            configuredMinutes <= 5 -> {
                requireView().reminderOptionFiveMinutes.visibility = View.GONE
                requireView().reminderOptionFifteenMinutes.visibility = View.GONE
                requireView().reminderOptionThirtyMinutes.visibility = View.GONE
            }
            configuredMinutes <= 15 -> {
                requireView().reminderOptionFiveMinutes.visibility = View.VISIBLE
                requireView().reminderOptionFifteenMinutes.visibility = View.GONE
                requireView().reminderOptionThirtyMinutes.visibility = View.GONE
            }
            configuredMinutes <= 30 -> {
                requireView().reminderOptionFiveMinutes.visibility = View.VISIBLE
                requireView().reminderOptionFifteenMinutes.visibility = View.VISIBLE
                requireView().reminderOptionThirtyMinutes.visibility = View.GONE
            }
            else -> {
                requireView().reminderOptionFiveMinutes.visibility = View.VISIBLE
                requireView().reminderOptionFifteenMinutes.visibility = View.VISIBLE
                requireView().reminderOptionThirtyMinutes.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Valid when at least one of the two values is nonzero.
     */
    private fun timePickerHasValidTime(hours: Int, minutes: Int) = hours != 0 || minutes != 0

    //endregion

    //region Helpers

    private val animationUtil = AnimationUtil()

    //endregion

    //region Receiver

    private var parkingMeterReceiver: ParkingMeterReceiver? = null

    private fun startParkingMeterService() {
        // The service is started only while the fragment is attached to an activity that is not
        // finishing; otherwise the call is skipped.
        if (activity != null && !requireActivity().isFinishing) {
            val intent = Intent(activity, ParkingMeterService::class.java)
            requireActivity().startService(intent)
        }
    }

    private fun stopParkingMeterService() {
        if (activity != null && !requireActivity().isFinishing) {
            val intent = Intent(activity, ParkingMeterService::class.java)
            requireActivity().stopService(intent)
        }
    }

    private fun checkParkingMeterExpired() {
        viewModel?.onCheckParkingMeterExpired()
    }

    private fun showParkingMeterExpired(millis: Long?) {
        viewModel?.onParkingMeterCountdownExpired(millis)
    }

    /**
     * Declared as an inner class so broadcasts can update this fragment's views and view model
     * directly.
     */
    inner class ParkingMeterReceiver : BroadcastReceiver() {

        private var isFinished = false

        override fun onReceive(context: Context, intent: Intent) {
            // Missing extras read as false, false and 0, so a bare broadcast counts as not
            // finished, with zero milliseconds left.
            val isNotificationShown = intent.getBooleanExtra("isNotificationShown", false)
            isFinished = intent.getBooleanExtra("isFinished", false)
            val millisUntilFinished = intent.getLongExtra("time", 0)

            if (isNotificationShown) {
                clearNotification()
            }

            // The expiry branch runs when the broadcast says the countdown finished or the service
            // reports it is not running. In that case the remaining time is passed to the view
            // model instead of being drawn here.
            if (isParkingMeterServiceRunning()) {
                val valueTime = getTimeFromMillis(millisUntilFinished)
                onShowCountdownTime(valueTime)
                updateCountdownProgress(millisUntilFinished)
            } else {
                playNotificationSound()
                showParkingMeterExpired(millisUntilFinished)
            }
        }

        /**
         * isFinished comes from the latest broadcast, and ParkingMeterService.isServiceRunning
         * must also be true.
         */
        private fun isParkingMeterServiceRunning() = !isFinished && ParkingMeterService.isServiceRunning
    }

    private fun startParkingMeterReceiver() {
        // One receiver instance is kept for the fragment's lifetime, so register and unregister
        // always use the same object.
        if (parkingMeterReceiver == null) {
            parkingMeterReceiver = ParkingMeterReceiver()
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            parkingMeterReceiver!!,
            IntentFilter("com.Scope.MZoneDriver.ACTION_PARKING_METER")
        )
    }
    //endregion

    //region Sounds

    private fun playNotificationSound() {
        // Any exception while fetching or playing the default notification sound is only printed.
        // onReceive then still goes on to report expiry.
        try {
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(MyApp.context, soundUri)
            r.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clearNotification() {
        // Called only from the receiver, when a broadcast carries isNotificationShown set to true.
        NotificationUtil(MyApp.context).clearNotifications(2)
    }

    //endregion

    companion object {
        /**
         * The full value set on the progress bar when the countdown ends. updateCountdownProgress
         * computes destinations on the same 0..1000 scale.
         */
        const val PROGRESS_MAXIMUM = 1000
    }
}
