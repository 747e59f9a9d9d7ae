/*
 * Shows a message with confirm and cancel buttons on the base dialog layout. Cancel just dismisses
 * the dialog, while confirm goes through onClick to the listener given by setListener. That
 * listener is not null-checked, so it must be set before confirm is tapped, and this handler does
 * not dismiss on confirm.
 */
package com.rendanix.weidian.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseDialog;

/**
 * 普通dialog
 * */

public class ConfirmDialog extends WDBaseDialog implements View.OnClickListener {

    private OnConfirmListener listener;

    public ConfirmDialog(Context context, String msg) {
        super(context);
        // The buttons and message view come from the layout named by getLayoutId, which must
        // already be in place once super returns.
        findViewById(R.id.wd_confirm).setOnClickListener(this);
        findViewById(R.id.wd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv = (TextView) findViewById(R.id.wd_tv_message);
        tv.setText(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wd_dialog_base;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wd_confirm) {
            listener.onConfirm();
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
