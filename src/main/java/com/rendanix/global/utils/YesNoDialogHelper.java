/*
 * Shows a full-width yes/no dialog anchored to the bottom, inflated from alert_dialog_yes_no. Both
 * methods build and show the dialog first, then adjust its window and bind texts and click
 * handlers through CommonViewHolder. The yes and no buttons call the same caller listener and then
 * cancel the dialog, so the caller tells them apart by the clicked view's id; the cancel button
 * only closes it. The optional variant also hides the no button when its text is empty.
 */
package com.rendanix.global.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.global.R;
import com.rendanix.tools.recycler.CommonViewHolder;

public class YesNoDialogHelper {
    /**
     * 通用 无标题 正向和反向 两选择
     */
    public static void showYesNoDialog(Activity activity, String positive, String negative, View.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_yes_no);
        final View mBriefDialog = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_yes_no, null, false);
        builder.setView(mBriefDialog);
        AlertDialog dialog = builder.create();
        final View.OnClickListener listener = clickListener;
        final AlertDialog mDialog = dialog;
        // The dialog is shown before its window is adjusted; if getWindow returns null the method
        // returns here, leaving texts and listeners unbound.
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams param = window.getAttributes();
        // Full width with content height, bottom gravity and the ChooseDialogAnimation style give
        // the dialog a bottom sheet look.
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ChooseDialogAnimation);

        CommonViewHolder rootView = new CommonViewHolder(mBriefDialog);
        rootView.setText2(R.id.dialog_yes, positive);
        rootView.setText2(R.id.dialog_no, negative);
        rootView.setOnClickListener(R.id.dialog_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before cancel, so it still sees the dialog open; with a null
                // listener the button just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        rootView.setOnClickListener(R.id.dialog_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same listener as the yes button; the view passed in is R.id.dialog_no, which is
                // how callers tell the answers apart.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        // Cancel closes the dialog without calling the listener, so the caller receives no
        // callback for this choice.
        rootView.setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
    }

    /**
     * 同上，反向文字为空时隐藏反向按钮
     */
    public static void showYesNoDialogOptional(Activity activity, String positive, String negative, View.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alert_dialog_yes_no);
        final View mBriefDialog = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_yes_no, null, false);
        builder.setView(mBriefDialog);
        AlertDialog dialog = builder.create();
        final View.OnClickListener listener = clickListener;
        final AlertDialog mDialog = dialog;
        // Shown before the window is adjusted, with the same early return as showYesNoDialog when
        // there is no window.
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ChooseDialogAnimation);

        CommonViewHolder rootView = new CommonViewHolder(mBriefDialog);
        rootView.setText2(R.id.dialog_yes, positive);
        rootView.setText2(R.id.dialog_no, negative);

        // Only an empty negative text hides the no button; it is then GONE and untappable, leaving
        // yes and cancel.
        if (TextUtils.isEmpty(negative)) {
            rootView.setVisibility(R.id.dialog_no, TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        }

        rootView.setOnClickListener(R.id.dialog_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        rootView.setOnClickListener(R.id.dialog_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the no button hidden this handler cannot fire; otherwise it behaves like
                // the yes handler.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        rootView.setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the listener, as in showYesNoDialog.
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
    }
}
