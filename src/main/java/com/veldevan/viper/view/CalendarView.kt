/*
 * Extends the material calendar so that only a given list of dates stays selectable. Every other
 * day is greyed out and disabled through one decorator.
 */
package com.veldevan.viper.view

import android.content.Context
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.veldevan.viper.R
import java.util.Calendar
import java.util.Date

class CalendarView(context: Context, attrs: AttributeSet) : MaterialCalendarView(context, attrs) {

    fun enableDates(datesAvailable: List<Date>) {
        // Each call replaces the decorator of the call before.
        removeDecorators()
        addDecorator(DisabledDayDecorator(datesAvailable))
    }

    private inner class DisabledDayDecorator(private val datesAvailable: List<Date>?) :
        DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay): Boolean {
            // Returns true, which disables the day, for each day missing from the list, or for
            // every day if the list is null.
            return datesAvailable == null || !datesAvailable.contains(day.year, day.month, day.day)
        }

        private fun List<Date>.contains(year: Int, month: Int, day: Int): Boolean {
            val calendar = Calendar.getInstance()
            for (date in this) {
                calendar.timeInMillis = date.time
                // Dates are broken into fields in the default time zone. The code treats day.month
                // as one-based, so March arrives as 3 and matches Calendar.MONTH 2.
                if (calendar[Calendar.YEAR] == year &&
                    calendar[Calendar.MONTH] == month - 1 &&
                    calendar[Calendar.DAY_OF_MONTH] == day
                ) {
                    return true
                }
            }
            return false
        }

        override fun decorate(view: DayViewFacade?) {
            if (view != null) {
                // The span styles the day label, and setDaysDisabled stops the day from being
                // picked.
                view.addSpan(TextAppearanceSpan(getContext(), R.style.GeneralText_Disabled))
                view.setDaysDisabled(true)
            }
        }
    }
}
