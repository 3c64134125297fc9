// Stand-in for com.github.florent37:singledateandtimepicker (SingleDateAndTimePicker), which no registry serves:
// a row of wheels (android.widget.NumberPicker) for the parts of one date and time. By default the wheels are the
// day, hour and minute. Only the members the app calls, plus what SingleDateAndTimePickerDialog sets up.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {
    private static final int DAYS_SHOWN = 365;   // the day wheel offers this many days from today on
    private static final int YEARS_AROUND = 10;

    private final Calendar date = Calendar.getInstance();
    private final Calendar today = Calendar.getInstance();
    private boolean years, months, daysOfMonth, days = true, hours = true, minutes = true, amPm;
    private int minutesStep = 1;
    private boolean mustBeOnFuture;
    private NumberPicker yearWheel, monthWheel, dayOfMonthWheel, dayWheel, hourWheel, minuteWheel, amPmWheel;

    public SingleDateAndTimePicker(Context context) { this(context, null); }

    /**
     * No attributes of the library's own are read, so the wheels, minute step and future-only rule
     * start at the field defaults and change only through setUp. The library's picker also takes
     * these from XML attributes.
     */
    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        amPm = !DateFormat.is24HourFormat(context);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        build();
    }

    public void setDefaultDate(Date d) {
        date.setTime(d);
        update();
    }

    public Date getDate() { return date.getTime(); }

    /** For SingleDateAndTimePickerDialog: which wheels to show (amPm null: as the device does), the minute step,
     *  and whether only times from now on can be picked. */
    public void setUp(boolean years, boolean months, boolean daysOfMonth, boolean days, boolean hours, boolean minutes,
                      Boolean amPm, int minutesStep, boolean mustBeOnFuture) {
        this.years = years;
        this.months = months;
        this.daysOfMonth = daysOfMonth;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        if (amPm != null) this.amPm = amPm;
        this.minutesStep = Math.max(1, minutesStep);
        this.mustBeOnFuture = mustBeOnFuture;
        build();
    }

    /** (Re)creates the wheels that are on. */
    private void build() {
        removeAllViews();
        today.setTime(new Date());
        yearWheel = years ? wheel(v -> date.set(Calendar.YEAR, v)) : null;
        monthWheel = months ? wheel(v -> date.set(Calendar.MONTH, v)) : null;
        dayOfMonthWheel = daysOfMonth ? wheel(v -> date.set(Calendar.DAY_OF_MONTH, v)) : null;
        dayWheel = days ? wheel(v -> {
            Calendar c = (Calendar) today.clone();
            c.add(Calendar.DAY_OF_YEAR, v);
            date.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }) : null;
        hourWheel = hours ? wheel(v -> date.set(amPm ? Calendar.HOUR : Calendar.HOUR_OF_DAY, amPm ? v % 12 : v)) : null;
        minuteWheel = minutes ? wheel(v -> date.set(Calendar.MINUTE, v * minutesStep)) : null;
        amPmWheel = hours && amPm ? wheel(v -> date.set(Calendar.AM_PM, v)) : null;
        update();
    }

    private interface Setter { void set(int value); }

    private NumberPicker wheel(Setter setter) {
        NumberPicker p = new NumberPicker(getContext());
        p.setOnValueChangedListener((picker, old, value) -> {
            setter.set(value);
            update();
        });
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /** Keeps the date in range and shows it on the wheels. */
    private void update() {
        if (minutesStep > 1) {
            int m = date.get(Calendar.MINUTE);
            date.add(Calendar.MINUTE, (minutesStep - m % minutesStep) % minutesStep);
        }
        Calendar now = Calendar.getInstance();
        if (mustBeOnFuture && date.before(now)) {
            date.setTime(now.getTime());
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            date.add(Calendar.MINUTE, minutesStep - date.get(Calendar.MINUTE) % minutesStep);
        }
        Locale locale = Locale.getDefault();
        int year = today.get(Calendar.YEAR);
        if (yearWheel != null) show(yearWheel, mustBeOnFuture ? year : year - YEARS_AROUND, year + YEARS_AROUND, date.get(Calendar.YEAR), null);
        if (monthWheel != null) show(monthWheel, 0, 11, date.get(Calendar.MONTH), new DateFormatSymbols(locale).getMonths());
        if (dayOfMonthWheel != null) show(dayOfMonthWheel, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        if (dayWheel != null) {
            String[] labels = new String[DAYS_SHOWN];
            SimpleDateFormat f = new SimpleDateFormat("EEE d MMM", locale);
            Calendar c = (Calendar) today.clone();
            // Every day, today included, is labeled in the EEE d MMM pattern here. The library's
            // day wheel shows a today text (Today by default) for the current day instead.
            for (int i = 0; i < DAYS_SHOWN; i++, c.add(Calendar.DAY_OF_YEAR, 1)) labels[i] = f.format(c.getTime());
            long diff = dayStart(date) - dayStart(today);
            show(dayWheel, 0, DAYS_SHOWN - 1, (int) Math.max(0, Math.min(DAYS_SHOWN - 1, Math.round(diff / 86400000d))), labels);
        }
        if (hourWheel != null) {
            if (amPm) show(hourWheel, 1, 12, date.get(Calendar.HOUR) == 0 ? 12 : date.get(Calendar.HOUR), null);
            else show(hourWheel, 0, 23, date.get(Calendar.HOUR_OF_DAY), null);
        }
        if (minuteWheel != null) {
            String[] labels = new String[60 / minutesStep];
            for (int i = 0; i < labels.length; i++) labels[i] = String.format(locale, "%02d", i * minutesStep);
            show(minuteWheel, 0, labels.length - 1, date.get(Calendar.MINUTE) / minutesStep, labels);
        }
        if (amPmWheel != null) show(amPmWheel, 0, 1, date.get(Calendar.AM_PM), new DateFormatSymbols(locale).getAmPmStrings());
    }

    private static long dayStart(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis() + d.get(Calendar.DST_OFFSET);
    }

    private static void show(NumberPicker p, int min, int max, int value, String[] labels) {
        p.setDisplayedValues(null);
        p.setMinValue(min);
        p.setMaxValue(max);
        if (labels != null) p.setDisplayedValues(labels);
        p.setValue(Math.max(min, Math.min(max, value)));
    }
}
