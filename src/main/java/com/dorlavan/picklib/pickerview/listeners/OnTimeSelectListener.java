package com.dorlavan.picklib.pickerview.listeners;

import com.dorlavan.picklib.pickerview.TimePickerDialog;

/**
 * Hears the time that the user confirms in a TimePickerDialog, in epoch millis.
 */
public interface OnTimeSelectListener {
    void onTimeSelected(TimePickerDialog timePickerView, long millseconds);
}
