/*
 * Plain public fields with defaults, which a builder overwrites and PickerViewController reads
 * when it builds its wheels.
 */
package com.dorlavan.picklib.pickerview.config;

import android.graphics.Color;

import com.dorlavan.picklib.pickerview.listeners.OnTimeSelectListener;
import com.dorlavan.picklib.pickerview.types.PickerMode;
import com.dorlavan.picklib.pickerview.types.TimeLimit;

/**
 * What TimePickerDialog.Builder sets: the texts, colours, columns and time range of one picker.
 */
public class PickerConfig {
    public PickerMode mode = PickerMode.ALL;
    public int toolbarColor = Color.WHITE;
    public String cancelText = "";
    public String sureText = "";
    public String title = "";
    public int cancelColor = Color.DKGRAY;
    public int titleColor = Color.BLACK;
    public int textColor = Color.DKGRAY;
    public int centerColor = Color.BLACK;
    /**
     * PickerViewController uses this as the wrap setting of every wheel.
     */
    public boolean cyclic = true;
    /**
     * By default the range runs from the epoch to the moment this object is constructed. The end
     * and current times are taken at construction, not when the picker opens.
     */
    public TimeLimit startTime = new TimeLimit(0);
    public TimeLimit endTime = new TimeLimit(System.currentTimeMillis());
    public TimeLimit currentTime = new TimeLimit(System.currentTimeMillis());
    public String yearLabel = "";
    public String monthLabel = "";
    public String dayLabel = "";
    public String hourLabel = "";
    public String minuteLabel = "";
    public OnTimeSelectListener onTimeSelectListener;
}
