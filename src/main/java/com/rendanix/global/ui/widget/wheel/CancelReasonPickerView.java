/*
 * Shows a bottom-style dialog with a single reason wheel built from a list of strings. Confirming
 * posts the chosen reason to the caller's Handler and closes the dialog. The constructor inflates
 * the content view once and wires both buttons. show() wraps that view in a dialog through
 * pull_Dialog on first use and keeps it in mDialog; dismiss() clears mDialog, while cancel()
 * leaves it in place.
 */
package com.rendanix.global.ui.widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.utils.Utils;

import java.util.List;

/**
 * <p>
 * Desc: 取消原因选择
 * </p>
 */

public class CancelReasonPickerView {
    private Context mContext;

    private View v;
    private TextView cancel;
    private TextView okButton;

    private Dialog mDialog;
    LinearLayout dialogView = null;
    ViewGroup vg = null;

    private Handler handler;
    /**
     * Wheel inside v; the OK handler reads its current selection. The constructor fills it before
     * either button can be clicked.
     */
    ReasonPickerView cancelReasonPickerView;

    public CancelReasonPickerView(Context context, List<String> reasonList, Handler handler) {
        this.mContext = context;
        this.handler = handler;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;

        v = LayoutInflater.from(mContext).inflate(R.layout.layout_cancel_reason_picker, null);
        v.setMinimumWidth(mScreenWidth);

        cancel = (TextView) v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        okButton = (TextView) v.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message has what 10001 and obj set to the reason from getSelected(), so the
                // receiving Handler must switch on 10001 to read it. The dialog is cancelled only
                // after the message is queued.
                Message msg = handler.obtainMessage();
                msg.what = 10001;
                msg.obj = cancelReasonPickerView.getSelected();
                handler.sendMessage(msg);
                cancel();
            }
        });

        cancelReasonPickerView = (ReasonPickerView) v.findViewById(R.id.street_pv);
        cancelReasonPickerView.setData(reasonList);
    }

    public Dialog pull_Dialog(View view) {
        vg = (ViewGroup) view;
        dialogView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.pull_lay, null);
        Dialog customDialog = new Dialog(mContext, R.style.CustomDialogOld);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        view.setMinimumWidth(mScreenWidth);
        dialogView.addView(view);

        WindowManager.LayoutParams localLayoutParams = customDialog
                .getWindow().getAttributes();
        localLayoutParams.x = 0;
        // Places the window with a fixed gravity and a y offset of -400. These are applied through
        // onWindowAttributesChanged before the content view is set.
        localLayoutParams.y = -400;
        localLayoutParams.gravity = 68;
        dialogView.setMinimumWidth(mScreenWidth);
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(dialogView);
        // The dialog is shown here only for an Activity that is not finishing. For any other
        // context it is returned unshown, and show() then displays it.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            boolean finishing = activity.isFinishing();
            if (!finishing) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    public void show() {
        if (Utils.isNull(mDialog)) {
            mDialog = pull_Dialog(v);
        }

        // pull_Dialog may already have shown the dialog, so this check avoids calling show a
        // second time.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (!Utils.isNull(mDialog)) {
            mDialog.dismiss();
            // Dropping the reference makes the next show() go through pull_Dialog again, whereas
            // cancel() keeps mDialog for reuse.
            mDialog = null;
        }
    }

    public void cancel() {
        if (!Utils.isNull(mDialog)) {
            mDialog.cancel();
        }
    }

    public void destory() {
        dismiss();
    }

}
