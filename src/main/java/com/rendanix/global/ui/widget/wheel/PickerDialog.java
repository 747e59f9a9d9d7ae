/*
 * Wraps a given view in a pull_lay LinearLayout inside a bottom-anchored Dialog as wide as the
 * screen, and keeps the dialog so that cancelling dismisses it and drops the reference.
 */
package com.rendanix.global.ui.widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;

public class PickerDialog {
    private Dialog dialog;

    /**
     * The dialog is shown only when the context is an Activity that isn't finishing; otherwise it
     * is still returned, configured but not shown. Passing a view that already has a parent makes
     * addView throw.
     */
    Dialog showDialog(Context context, View v) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_lay, null);
        dialog = new Dialog(context, R.style.CustomDialogOld);
        layout.addView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the width and gravity change; the height stays as the dialog theme sets it.
        lp.width = ScreenUtils.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
            }
        });
        return dialog;
    }


    /**
     * Dismisses the dialog and clears the field, so a repeated call does nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


}
