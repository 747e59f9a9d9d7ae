/*
 * Binds five NumberPicker wheels found in a view to one PickerConfig and keeps them showing a
 * single valid moment. The constructor fixes each wheel's range from the config and then calls
 * show with the current time. Every user change goes through onValueChange, which rebuilds a
 * Calendar from the wheels and hands it back to show. Clamping to the start and end times and
 * resizing the day wheel therefore happen in one place. The getters read the wheels back, and
 * report 0 for the hour and minute when those wheels are hidden.
 */
package com.dorlavan.picklib.pickerview;

import android.view.View;
import android.widget.NumberPicker;

import com.dorlavan.picklib.R;
import com.dorlavan.picklib.pickerview.config.PickerConfig;
import com.dorlavan.picklib.pickerview.types.PickerMode;

import java.util.Calendar;

/**
 * Drives the picker's wheels: year, month (from 1), day, hour and minute, kept between the
 * config's start and end times; the day wheel follows the length of the chosen month.
 */
class PickerViewController implements NumberPicker.OnValueChangeListener {
    private final PickerConfig config;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;

    /**
     * In YEAR_MONTH_DAY mode the hour and minute wheels are hidden rather than removed, and the
     * getters rely on that visibility to return 0. The year range comes from the start and end
     * times, read in the device's default time zone.
     */
    PickerViewController(View view, PickerConfig config) {
        this.config = config;
        year = wheel(view, R.id.picker_year, config.yearLabel);
        month = wheel(view, R.id.picker_month, config.monthLabel);
        day = wheel(view, R.id.picker_day, config.dayLabel);
        hour = wheel(view, R.id.picker_hour, config.hourLabel);
        minute = wheel(view, R.id.picker_minute, config.minuteLabel);
        boolean timeShown = config.mode != PickerMode.YEAR_MONTH_DAY;
        hour.setVisibility(timeShown ? View.VISIBLE : View.GONE);
        minute.setVisibility(timeShown ? View.VISIBLE : View.GONE);
        year.setMinValue(calendar(config.startTime.millis).get(Calendar.YEAR));
        year.setMaxValue(calendar(config.endTime.millis).get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        show(calendar(config.currentTime.millis));
    }

    /**
     * Each wheel gets the shared cyclic setting, a two-digit formatter with the config label
     * appended (7 with label "h" shows "07h"), and this controller as its change listener.
     */
    private NumberPicker wheel(View view, int id, final String label) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setWrapSelectorWheel(config.cyclic);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return (value < 10 ? "0" + value : String.valueOf(value)) + (label == null ? "" : label);
            }
        });
        picker.setOnValueChangedListener(this);
        return picker;
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** Sets the wheels to a time, first brought between the start and end times. */
    private void show(Calendar time) {
        // Clamps the time to the range from startTime to endTime, so a current time after endTime
        // shows endTime. The day wheel's maximum comes from the clamped month (29 for February of
        // a leap year) and is set before the day value.
        long millis = Math.max(config.startTime.millis, Math.min(config.endTime.millis, time.getTimeInMillis()));
        time.setTimeInMillis(millis);
        year.setValue(time.get(Calendar.YEAR));
        month.setValue(time.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(time.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(time.get(Calendar.DAY_OF_MONTH));
        hour.setValue(time.get(Calendar.HOUR_OF_DAY));
        minute.setValue(time.get(Calendar.MINUTE));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // clear() zeroes the seconds and milliseconds. The day is first set to 1 so that changing
        // the month cannot roll over, and is then capped at the month's length: day 31 with the
        // month changed to April becomes 30, not May 1.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(getCurrentYear(), getCurrentMonth() - 1, 1, getCurrentHour(), getCurrentMinute());
        time.set(Calendar.DAY_OF_MONTH, Math.min(getCurrentDay(), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        show(time);
    }

    int getCurrentYear() {
        return year.getValue();
    }

    int getCurrentMonth() {
        return month.getValue();
    }

    int getCurrentDay() {
        return day.getValue();
    }

    /**
     * Hidden wheels read as 0, so in YEAR_MONTH_DAY mode the chosen time is midnight.
     */
    int getCurrentHour() {
        return hour.getVisibility() == View.VISIBLE ? hour.getValue() : 0;
    }

    int getCurrentMinute() {
        return minute.getVisibility() == View.VISIBLE ? minute.getValue() : 0;
    }
}
