/*
 * Shows a single-column picker of cancel-reason strings in a dialog and hands the picker to a
 * registered listener when OK is pressed. The constructor inflates the layout, wires both buttons
 * and fills the picker. show, dismiss and cancel manage one lazily built dialog: dismiss drops it
 * and cancel keeps it.
 */
package com.rendanix.global.ui.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.utils.NavigationHelper;

import java.util.List;

/**
 * 取消原因选择器
 *
 */

public class CancelReasonPicker {
    private Context context;
    private View view;
    private ReasonPickerView picker;
    private Dialog dialog;
    private OnReasonSelectedListener listener;

    public CancelReasonPicker(Context mContext, List<String> data) {
        this.context = mContext;
        view = LayoutInflater.from(context).inflate(R.layout.layout_cancel_reason_picker, null);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the picker view itself, not a string, and reads the
                    // chosen reason from it. With no listener set, OK just closes the dialog.
                    listener.onReasonSelected(picker);
                }
                cancel();
            }
        });

        // The reason picker is looked up under the street_pv id in this layout.
        picker = (com.rendanix.global.ui.widget.wheel.ReasonPickerView) view.findViewById(R.id.street_pv);
        picker.setData(data);
    }

    public void show() {
        if (NavigationHelper.isEmptyObject(dialog)) {
            dialog = new PickerDialog().showDialog(context, view);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (!NavigationHelper.isEmptyObject(dialog)) {
            dialog.dismiss();
            // Clearing the reference makes the next show() build a new dialog; cancel() below
            // keeps the existing one.
            dialog = null;
        }
    }

    public void cancel() {
        if (!NavigationHelper.isEmptyObject(dialog)) {
            dialog.cancel();
        }
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnReasonSelectedListener {
        public void onReasonSelected(com.rendanix.global.ui.widget.wheel.ReasonPickerView street_pv);
    }
}
