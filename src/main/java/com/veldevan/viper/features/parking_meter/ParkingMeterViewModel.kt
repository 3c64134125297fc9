package com.veldevan.viper.features.parking_meter

import android.os.CountDownTimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.SharedPreferencesManager
import com.veldevan.viper.utils.formatTime
import com.veldevan.viper.utils.getTimeFromMillis

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

/**
 * Keeps the parking meter screen state across configuration changes.
 */
class ParkingMeterViewModel : ViewModel() {

    companion object {
        /**
         * The count-up stops at 24 hours, which is 86,400,000 ms.
         */
        val expiredTimerMaxTime = TimeUnit.HOURS.toMillis(24)

        // reminderOptions.keys
        const val REMINDER_OPTION_NONE = "reminderOptionNone"
        const val REMINDER_OPTION_FIVE_MINUTES = "reminderOptionFiveMinutes"
        const val REMINDER_OPTION_FIFTEEN_MINUTES = "reminderOptionFifteenMinutes"
        const val REMINDER_OPTION_THIRTY_MINUTES = "reminderOptionThirtyMinutes"
    }

    private var expiredTimerCountdown: CountDownTimer? = null
    private var sharedPreferencesManager: SharedPreferencesManager = MyApp.sharedPreferencesManager
    private val reminderOptions: HashMap<String, Int> = generateReminderOptions()

    enum class ParkingMeterViewButtonMode {
        START,
        STOP
    }

    private var buttonMode = ParkingMeterViewButtonMode.START

    /**
     * These are single events, so a button change is delivered once and not replayed after a
     * configuration change.
     */
    private val _showStartButton = SingleLiveEvent<Void>()
    val showStartButton: LiveData<Void>
        get() = _showStartButton

    private val _showStopButton = SingleLiveEvent<Void>()
    val showStopButton: LiveData<Void>
        get() = _showStopButton

    private val _showCountdownTimerTime = MutableLiveData<String>()
    val showCountdownTimerTime: LiveData<String>
        get() = _showCountdownTimerTime

    internal val _showExpiredCountdownTimerTime = MutableLiveData<String>()
    val showExpiredCountdownTimerTime: LiveData<String>
        get() = _showExpiredCountdownTimerTime

    private val _countdownExpired = SingleLiveEvent<Void>()
    val countdownExpired: LiveData<Void>
        get() = _countdownExpired

    init {
        sharedPreferencesManager = MyApp.sharedPreferencesManager
        setButtonMode()
    }


    /**
     * Checks whether the parking meter has expired or is still running and updates the button mode.
     */
    fun onCheckParkingMeterExpired() {

        // If the timer has expired or is running, show the stop button and the expired timer.
        if (isParkingMeterExpired()) {
            // TODO: Disable start button and timer input (hour and minute) text while showing the stop button. Hide delete button while stop button is showing?
            buttonMode = ParkingMeterViewButtonMode.STOP
            if (sharedPreferencesManager.getParkingTimerExpiredTime() != 0.toLong()) {
                onParkingMeterCountdownExpired(null)
            }
        } else {
            buttonMode = ParkingMeterViewButtonMode.START
        }

        onButtonModeChanges()
    }

    /*
        Starts the expired timer from the given expiry time, or from the saved expiry time if none is given.
     */
    fun onParkingMeterCountdownExpired(millis: Long?) {
        _countdownExpired.call()

        val countdownTime: Long = millis ?: sharedPreferencesManager.getParkingTimerExpiredTime()
        // The elapsed time is measured against the current clock, so the count-up continues
        // correctly after the screen is recreated.
        onStartExpiredCountdownTimer(DateTime.now().millis - countdownTime)
    }

    // Counts up the time elapsed since expiry, up to a maximum of 24 hours
    private fun onStartExpiredCountdownTimer(timeElapsed: Long) {
        // The timer runs only for what is left of the 24 hours. For example, 10 minutes after
        // expiry it runs for 85,800,000 ms. If 24 hours or more have passed, the length is zero or
        // negative and onFinish shows the cap at once.
        stopExpiredCountdownTimer()
        expiredTimerCountdown = object : CountDownTimer(expiredTimerMaxTime - timeElapsed, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // The elapsed time is the cap minus the remaining time. For example, 86,390,000 ms
                // remaining means 10,000 ms elapsed.
                val millisElapsed = expiredTimerMaxTime - millisUntilFinished
                if (millisElapsed >= expiredTimerMaxTime) {
                    // The display is held one millisecond under 24 hours, so it never reaches the
                    // full day value.
                    val expiredTimerMaxTimeMinusMillisecond = expiredTimerMaxTime.minus(1)
                    val timeInTimeFormat = getTimeFromMillis(expiredTimerMaxTimeMinusMillisecond)
                    _showExpiredCountdownTimerTime.value = timeInTimeFormat
                } else {
                    // show elapsed time value expressed as time

                    val timeInTimeFormat = getTimeFromMillis(millisElapsed)
                    _showExpiredCountdownTimerTime.value = timeInTimeFormat
                }
            }

            override fun onFinish() {
                val expiredTimerMaxTimeMinusMillisecond = expiredTimerMaxTime.minus(1)
                val timeInTimeFormat = getTimeFromMillis(expiredTimerMaxTimeMinusMillisecond)
                _showExpiredCountdownTimerTime.value = timeInTimeFormat
            }
        }.start()
    }

    private fun isParkingMeterExpired(): Boolean {
        // An expiry time of 0 is the cleared state written by onStopButtonClicked. Any other value
        // means the meter has expired.
        val accountShown = sharedPreferencesManager.getParkingTimerExpiredTime() != 0.toLong()
        val isServiceRunningResult = ParkingMeterService.isServiceRunning
        // A running countdown counts as active too, so the stop button shows while time remains.
        return accountShown || isServiceRunningResult
    }

    private fun stopExpiredCountdownTimer() {
        expiredTimerCountdown?.cancel()
        expiredTimerCountdown = null
    }

    fun onStopButtonClicked() {
        stopExpiredCountdownTimer()

        // All three stored values are reset to 0, so the next check reports the meter as neither
        // expired nor set.
        sharedPreferencesManager.setParkingMeterCountdownReminder(0)
        sharedPreferencesManager.setParkingTimerExpiredTime(0)
        sharedPreferencesManager.setParkingTimerCountdown(0, 0)
    }

    fun onStartButtonClicked(hours: Int, minutes: Int, reminderOption: String) {
        setReminderTime(reminderOption)

        onShowCountdownTimerTime(hours, minutes)

        // if the service is running, cancel the expired countdown timer
        if (ParkingMeterService.isServiceRunning) {
            stopExpiredCountdownTimer()
        }
    }

    /*
        Get time in minutes for alarm notification to remind about parking meter
     */
    private fun setReminderTime(reminderOption: String) {
        // An unknown option key leaves the previously saved reminder unchanged.
        reminderOptions[reminderOption]?.let { reminderTimeInMinutes ->
            sharedPreferencesManager.setParkingMeterCountdownReminder(reminderTimeInMinutes)
        }
    }

    /**
     * [hours] & [minutes] set when the start button is clicked.
     *
     * Displays the time for users set timer.
     */
    private fun onShowCountdownTimerTime(hours: Int, minutes: Int) {
        sharedPreferencesManager.setParkingTimerCountdown(hours, minutes) // save the countdown time

        val timerFormat: String = formatTime(hours, minutes, 0)
        _showCountdownTimerTime.value = timerFormat
    }


    // region Button Mode
    private fun setButtonMode() {
        val countdownTime = sharedPreferencesManager.getParkingCountdownTime()

        // A null, empty or blank saved countdown means nothing is set, so the start button shows.
        buttonMode = if (countdownTime.isNullOrEmpty().or(countdownTime.isNullOrBlank())) {
            ParkingMeterViewButtonMode.START
        } else {
            ParkingMeterViewButtonMode.STOP
        }

        onButtonModeChanges()
    }

    private fun onButtonModeChanges() {
        when (buttonMode) {
            ParkingMeterViewButtonMode.START -> _showStartButton.call()
            ParkingMeterViewButtonMode.STOP -> _showStopButton.call()
        }
    }
    // endregion

    // region Reminder Option
    private fun generateReminderOptions(): HashMap<String, Int> {
        return hashMapOf(
            REMINDER_OPTION_NONE to 0,
            REMINDER_OPTION_FIVE_MINUTES to 5,
            REMINDER_OPTION_FIFTEEN_MINUTES to 15,
            REMINDER_OPTION_THIRTY_MINUTES to 30
        )
    }
    // endregion


    override fun onCleared() {
        super.onCleared()

        // Cancelling here stops the timer from posting values after the view model is gone.
        stopExpiredCountdownTimer()
    }
}
