/*
 * Shows a quote for booking one service job at one workshop and sends the booking for a date
 * picked on a calendar. A fragment starts it through open, which puts the vehicle name, job id,
 * workshop id and distance into the intent, and onCreate reads them back by the same keys.
 * onCreate sets up observers on BookServiceViewModel and then asks it to load the quote. The quote
 * fills the header views and the calendar's enabled dates. The book button hands the chosen date
 * to the view model, and a successful booking returns RESULT_OK to the caller's requestCode and
 * closes the screen.
 */
package com.veldevan.viper.features.upcoming_services

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.veldevan.portalapiclient.models.QuoteDetails
import com.veldevan.viper.R
import com.veldevan.viper.app.ParallaxActivity
import com.veldevan.viper.utils.setupStatusBar
import com.veldevan.viper.view.CalendarView

import org.joda.time.DateTime

class BookServiceActivity : ParallaxActivity() {

    companion object {
        private const val KEY_JOB_ID = "KEY_JOB_ID"
        private const val KEY_WORKSHOP_ID = "KEY_WORKSHOP_ID"
        private const val KEY_DISTANCE = "KEY_DISTANCE"
        private const val KEY_VEHICLE_NAME = "KEY_VEHICLE_NAME"

        /**
         * Starts the screen for a result, so the fragment's onActivityResult gets RESULT_OK after
         * a booking; leaving distance at -1 hides the distance row.
         */
        fun open(fragment: Fragment, vehicleName: String, serviceJobId: Int, workshopId: Int, requestCode: Int,
                 distance: Int = -1) {
            fragment.startActivityForResult(Intent(fragment.context, BookServiceActivity::class.java)
                    .putExtra(KEY_VEHICLE_NAME, vehicleName)
                    .putExtra(KEY_JOB_ID, serviceJobId)
                    .putExtra(KEY_WORKSHOP_ID, workshopId)
                    .putExtra(KEY_DISTANCE, distance), requestCode)
        }
    }

    override val contentLayout = R.layout.activity_book_service
    override val headerIconResId = R.drawable.book_service_header_icon
    override val headerTitleResId = R.string.book_service_header_title

    private lateinit var model: BookServiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()

        // The view model comes from ViewModelProvider, so it outlives recreation and keeps any
        // loaded quote; each observer is bound to this activity's lifecycle.
        model = ViewModelProvider(this).get(BookServiceViewModel::class.java).apply {
            getQuoteDetails().observe(this@BookServiceActivity, object : Observer<QuoteDetails> {
                override fun onChanged(t: QuoteDetails?) {
                    if (t != null) {
                        val job = t.serviceJob
                        findViewById<TextView>(R.id.workshopNameView).text = job.workshop.name
                        val rating = job.rating
                        // Without a rating, the bar keeps whatever value the layout gave it.
                        if (rating != null) {
                            findViewById<RatingBar>(R.id.ratingBar).rating = rating.rating
                        }
                        findViewById<TextView>(R.id.costView).text = "${job.price} ${job.currency}"
                        val distance = intent.getIntExtra(KEY_DISTANCE, -1)
                        // Any negative distance hides the row, including the -1 default when the
                        // extra is absent; 0 is still shown.
                        if (distance >= 0) {
                            findViewById<TextView>(R.id.distanceView).text = "$distance ${getString(R.string.abbr_kilometer)}"
                            findViewById<LinearLayout>(R.id.distanceLayout).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.distanceLayout).visibility = View.GONE
                        }

                        // Bookable dates are the minimum date plus the given day offsets from it
                        val dates = mutableListOf(t.minimumBookingDate.toDate())
                        // Offsets are counted from the minimum date, not from the previous entry:
                        // offsets [1, 3] enable the minimum date, the day after it and three days
                        // after it.
                        for (day in t.availableDatesSinceMinimum) {
                            dates.add(t.minimumBookingDate.plusDays(day).toDate())
                        }
                        findViewById<CalendarView>(R.id.calendarView).enableDates(dates)
                    }
                }
            })
            jobInProgress.observe(this@BookServiceActivity, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    if (t != null) {
                        showLoader(t)
                    }
                }
            })
            error.observe(this@BookServiceActivity, object : Observer<String?> {
                override fun onChanged(t: String?) {
                    if (t != null) {
                        showError(t)
                    }
                }
            })
            // The event's type is Void, so t carries nothing and the emission alone signals
            // success.
            getBooked().observe(this@BookServiceActivity, object : Observer<Void> {
                override fun onChanged(t: Void?) {
                    showMsg(R.string.msg_service_booked)

                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })

            // Runs on each onCreate, so a recreated screen fetches the quote again unless a fetch
            // is still running; missing ids become -1.
            loadQuoteDetails(intent.getIntExtra(KEY_JOB_ID, -1), intent.getIntExtra(KEY_WORKSHOP_ID, -1))
        }

        setTitle(intent.getStringExtra(KEY_VEHICLE_NAME))

        findViewById<AppCompatButton>(R.id.bookButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val date = findViewById<CalendarView>(R.id.calendarView).selectedDate
                if (date != null) {
                    // The code treats the calendar's month as zero-based and adds 1 for Joda's 1
                    // to 12 months, so a month of 0 becomes January; the time is midnight in the
                    // default zone.
                    model.bookServiceJob(DateTime(date.year, date.month + 1, date.day, 0, 0))
                } else {
                    showMsg(R.string.msg_choose_date)
                }
            }
        })
    }
}
