package com.dorlavan.picklib.pickerview.types;

/**
 * Which columns a TimePickerDialog shows.
 */
public enum PickerMode {
    ALL, YEAR_MONTH_DAY
}
