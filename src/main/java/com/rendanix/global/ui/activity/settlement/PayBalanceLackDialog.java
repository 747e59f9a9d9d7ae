/*
 * Wraps a Dialog built from activity_pay_balance_lack at a fixed 300 by 124 dp size, with one
 * button that dismisses it and reports onOtherPay to an optional listener. show and dismiss check
 * isShowing first, so repeated calls do nothing.
 */
package com.rendanix.global.ui.activity.settlement;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;

public class PayBalanceLackDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    public PayBalanceLackListener listener;

    public PayBalanceLackDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.tools_CustomDialog);
        dialog.setContentView(R.layout.activity_pay_balance_lack);
        initView();
    }

    private void initView() {
        LinearLayout ll_pay = (LinearLayout) dialog.findViewById(R.id.ll_pay);

        // The cast requires ll_pay's parent in the layout to be a FrameLayout; any other parent
        // type throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_pay.getLayoutParams();
        layoutParams.width = ScreenUtils.dp2px(300);
        layoutParams.height = ScreenUtils.dp2px(124);
        ll_pay.setLayoutParams(layoutParams);

        dialog.findViewById(R.id.tv_other_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other_pay:
                // The dialog is dismissed before the listener runs, so the callback can open
                // another screen or dialog without this one still showing.
                dialog.dismiss();
                // The listener is optional; with none set the click only dismisses.
                if (listener != null) {
                    listener.onOtherPay();
                }
                break;
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setListener(PayBalanceLackListener listener) {
        this.listener = listener;
    }

    public interface PayBalanceLackListener {
        void onCancel();

        void onOtherPay();
    }

}
