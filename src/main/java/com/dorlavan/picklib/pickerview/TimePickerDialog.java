/*
 * Shows a full-width dialog anchored to the bottom of the screen with a toolbar (cancel, title,
 * confirm) above a picker run by PickerViewController. The nested Builder fills one PickerConfig
 * and build hands it to a new dialog, so the config is in place before the framework calls
 * onCreateDialog, which reads it to build the content. Confirm reads year, month, day, hour and
 * minute from the controller and turns them into epoch milliseconds. It stores that value, passes
 * it to the config's listener and then dismisses; cancel only dismisses.
 */
package com.dorlavan.picklib.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorlavan.picklib.R;
import com.dorlavan.picklib.pickerview.config.PickerConfig;
import com.dorlavan.picklib.pickerview.listeners.OnTimeSelectListener;
import com.dorlavan.picklib.pickerview.types.PickerMode;
import com.dorlavan.picklib.pickerview.types.TimeLimit;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only through newInstance and never written to fragment arguments; createContentView
     * reads it directly, so it must be non-null before the dialog is created.
     */
    PickerConfig config;
    private PickerViewController controller;
    /**
     * Zero means nothing has been confirmed yet; getSelectedTime reads that case as unset.
     */
    private long selectedMillis;

    private static TimePickerDialog newInstance(PickerConfig config) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.setConfig(config);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, not the dialog's, so the activity's soft
        // keyboard stays hidden while the picker is used.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so size and gravity are applied here: full width,
        // height from the picker_height dimension, pinned to the bottom.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
    }

    private void setConfig(PickerConfig config) {
        this.config = config;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable and cancel-on-outside-touch mean back or a tap outside closes the dialog with
        // no listener call, just like the cancel button.
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(createContentView());
        return dialog;
    }

    View createContentView() {
        // Inflated with no parent because setContentView attaches it afterwards.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.timepicker_layout, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        sure.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        View toolbar = view.findViewById(R.id.toolbar);
        title.setText(config.title);
        cancel.setText(config.cancelText);
        sure.setText(config.sureText);
        toolbar.setBackgroundColor(config.toolbarColor);
        // The controller is kept for confirmSelection, which reads the wheel values from it; the
        // confirm button only has a click listener once this has run.
        controller = new PickerViewController(view, config);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the cancel and confirm ids are handled; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_sure) {
            confirmSelection();
        }
    }

    public long getSelectedTime() {
        // Returns the current time until a selection has been confirmed.
        if (selectedMillis == 0) {
            return System.currentTimeMillis();
        }
        return selectedMillis;
    }

    void confirmSelection() {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so seconds and milliseconds are 0 and not copied from the
        // current time.
        calendar.clear();
        calendar.set(Calendar.YEAR, controller.getCurrentYear());
        // The controller's months run from 1 to 12 and Calendar's from 0 to 11, so a controller
        // month of 1 becomes Calendar month 0 (January).
        calendar.set(Calendar.MONTH, controller.getCurrentMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, controller.getCurrentDay());
        calendar.set(Calendar.HOUR_OF_DAY, controller.getCurrentHour());
        calendar.set(Calendar.MINUTE, controller.getCurrentMinute());
        // Read in the default time zone of Calendar.getInstance().
        selectedMillis = calendar.getTimeInMillis();
        if (config.onTimeSelectListener != null) {
            config.onTimeSelectListener.onTimeSelected(this, selectedMillis);
        }
        // The listener runs before dismiss, so it is still called while the dialog is attached.
        dismiss();
    }

    /**
     * Every setter writes into the same PickerConfig and returns this so calls can be chained.
     * build passes that object itself, so dialogs built twice from one Builder share a config.
     */
    public static class Builder {
        PickerConfig config;

        public Builder() {
            config = new PickerConfig();
        }

        public Builder setMode(PickerMode mode) {
            config.mode = mode;
            return this;
        }

        public Builder setToolbarColor(int color) {
            config.toolbarColor = color;
            return this;
        }

        public Builder setCancelText(String cancel) {
            config.cancelText = cancel;
            return this;
        }

        public Builder setSureText(String sure) {
            config.sureText = sure;
            return this;
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            config.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            config.titleColor = titleColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            config.textColor = textColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            config.centerColor = centerColor;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            config.cyclic = cyclic;
            return this;
        }

        public Builder setStartTime(long time) {
            // Each time bound is wrapped in a TimeLimit built from epoch milliseconds.
            config.startTime = new TimeLimit(time);
            return this;
        }


        public Builder setEndTime(long time) {
            config.endTime = new TimeLimit(time);
            return this;
        }

        public Builder setCurrentTime(long time) {
            config.currentTime = new TimeLimit(time);
            return this;
        }

        public Builder setYearLabel(String label) {
            config.yearLabel = label;
            return this;
        }

        public Builder setMonthLabel(String label) {
            config.monthLabel = label;
            return this;
        }

        public Builder setDayLabel(String label) {
            config.dayLabel = label;
            return this;
        }

        public Builder setHourLabel(String label) {
            config.hourLabel = label;
            return this;
        }

        public Builder setMinuteLabel(String label) {
            config.minuteLabel = label;
            return this;
        }

        public Builder setOnTimeSelectListener(OnTimeSelectListener listener) {
            config.onTimeSelectListener = listener;
            return this;
        }

        public TimePickerDialog build() {
            return TimePickerDialog.newInstance(config);
        }
    }

}
