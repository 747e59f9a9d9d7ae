/*
 * Builds and shows themed confirm/cancel dialogs from one inflated layout, holding at most one in
 * a shared field. Every show method goes through the private createDialog. It dismisses a dialog
 * still showing, creates the new Dialog into the field, wires the title and both buttons, and
 * returns the inflated view so the caller can fill in content before calling show. Button clicks
 * run the caller's listener, hide the soft keyboard, then dismiss. An empty cancel text leaves a
 * single confirm button. The remaining public methods are overloads that differ only in default
 * texts and listeners.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;

/**
 Dialog管理类
 */
public class DialogManager {

    private volatile static DialogManager instance;
    /**
     * Replaced by each createDialog call and set to null on dismiss or back-key cancel.
     */
    private Dialog dialog = null;

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (ConfirmDialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }


    /**
     显示提示框

     @param context         context
     @param message         消息
     @param conform         确定按钮的字样
     @param cancel          取消按钮的字样
     @param onClickConform  确定事件
     @param onClickCancel   取消事件
     @return Dialog
     */
    public Dialog showMessageDialog(Context context, String title, String message, String conform,
                                    String cancel, View.OnClickListener onClickConform, View.OnClickListener onClickCancel) {
        // Defaults to letting the back key cancel the dialog.
        return showMessageDialog(context, title, message, conform, cancel, onClickConform, onClickCancel, true);
    }


    /**
     显示提示框

     @param context        context
     @param message        消息
     @param conform        确定按钮的字样
     @param cancel         取消按钮的字样
     @param onClickConform 确定事件
     @param onClickCancel  取消事件
     @param cancelable     是否可以点击back取消
     @return Dialog
     */
    public Dialog showMessageDialog(Context context, String title, String message, String conform,
                                    String cancel, View.OnClickListener onClickConform, View.OnClickListener onClickCancel, boolean cancelable) {
        // A null context creates nothing and returns null, so callers must handle a null result.
        if (context == null) {
            return null;
        }
        // createDialog has already stored the new dialog in the field that show uses below.
        final View view = createDialog(context, title, conform, cancel, onClickConform, onClickCancel, cancelable);
        TextView contentView = (TextView) view.findViewById(R.id.dialog_new_layout_content);
        contentView.setText(message);
        // show can throw, for example when the context's window is no longer valid. The exception
        // is logged and the unshown dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return dialog;
    }

    /**
     显示自定义view的dialog，例如，addView比较多的情况或者特殊情况

     @param context      context
     @param title        标题
     @param view         添加的view
     @param conform      左按钮标题
     @param cancel       右按钮标题
     @param conformClick 左按钮事件
     @param cancelClick  右按钮事件
     @return Dialog
     */
    public Dialog showCustomViewDialog(Context context, String title, View view, String conform,
                                       String cancel, View.OnClickListener conformClick, View.OnClickListener cancelClick) {
        if (context == null) {
            return null;
        }
        final View contentView = createDialog(context, title, conform, cancel, conformClick, cancelClick, true);
        // Hides the built-in message text so only the caller's view fills the content area.
        contentView.findViewById(R.id.dialog_new_layout_content).setVisibility(View.GONE);
        LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.dialog_new_layout_content_layout);
        // The passed view must not already have a parent, because addView throws in that case.
        contentLayout.addView(view);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return dialog;
    }

    /**
     创建dialog

     @param context             context
     @param title               标题
     @param conform             确定按钮的字样
     @param cancel              取消按钮的字样
     @param onClickConform      确定事件
     @param onClickCancel       取消事件
     @param isNeedConfirmDialog 是否可以取消
     */
    private View createDialog(Context context, String title, String conform,
                              String cancel, final View.OnClickListener onClickConform, final View.OnClickListener onClickCancel, boolean isNeedConfirmDialog) {

        // A dialog that is still showing is closed first. A created but unshown one is simply
        // replaced.
        dismissDialog();

        dialog = new Dialog(context, R.style.tools_CustomDialog);

        // Despite the parameter name, this value only decides whether the back key may cancel.
        dialog.setCancelable(isNeedConfirmDialog);
        // On a back-key cancel the shared field is cleared, so a later dismissDialog has nothing
        // stale to close.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

            }
        });
        View windowView = LayoutInflater.from(context).inflate(R.layout.tools_dialog_new_layout_no_title, null);
        dialog.setContentView(windowView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division runs first. Example: width 1080 gives 1080 / 10 * 8 = 864, and 1085
        // also gives 108 * 8 = 864.
        lp.width = ScreenUtils.getScreenWidth() / 10 * 8;
        dialogWindow.setAttributes(lp);
        TextView btnConfirm = (TextView) windowView.findViewById(R.id.dialog_new_layout_conform_button);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickConform) {
                    onClickConform.onClick(v);
                }
                // The caller's listener runs before the keyboard is hidden and the dialog
                // dismissed, so it can still read the dialog's views.
                KeyboardUtils.hideKeyboardView(v);
                dismissDialog();
            }
        });
        // An empty confirm text keeps the label from the layout, which showConfirm relies on by
        // passing "".
        if (!TextUtils.isEmpty(conform)) {
            btnConfirm.setText(conform);
        }
        TextView btnCancel = (TextView) windowView.findViewById(R.id.dialog_new_layout_cancel_button);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickCancel) {
                    onClickCancel.onClick(v);
                }

                KeyboardUtils.hideKeyboardView(v);
                dismissDialog();
            }
        });
        // An empty cancel text hides the cancel button and gives confirm 40dp side margins,
        // turning it into a single centred button.
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        } else {
            btnCancel.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnConfirm.getLayoutParams();
            params.leftMargin = ScreenUtils.dp2px(40.0F);
            params.rightMargin = ScreenUtils.dp2px(40.0F);
            btnConfirm.setLayoutParams(params);
        }


        TextView titleView = (TextView) windowView.findViewById(R.id.dialog_new_layout_title);

        // The title view is shown only for a non-empty title.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }


        return windowView;
    }


    /**
     隐藏dialog
     */
    public void dismissDialog() {
        try {
            // Only a dialog that is showing is dismissed and cleared. Any exception from dismiss
            // is ignored.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

        } catch (Exception e) {
        }
    }

    public void dismiss() {
        dismissDialog();
    }

    public Dialog showConfirmDialog(Context context, String title, String message, String conform, String cancel,
                                    View.OnClickListener onClickConform, View.OnClickListener onClickCancel) {
        return showMessageDialog(context, title, message, conform, cancel, onClickConform, onClickCancel);
    }

    /**
     * 确定、取消两个按钮，按钮用默认文字
     */
    public Dialog showConfirm(Context context, String title, String message, View.OnClickListener onClickConform) {
        // Confirm keeps the layout's default text, while cancel uses the tools_cancel string. No
        // cancel listener is attached.
        if (context == null) {
            return null;
        }
        return showMessageDialog(context, title, message, "", context.getString(R.string.tools_cancel), onClickConform, null);
    }

    /**
     * 只有一个按钮，文字为conform
     */
    public Dialog showCustomDialog(Context context, View view, String conform, View.OnClickListener onClickConform) {
        // The empty cancel text hides the cancel button, leaving one button labelled conform.
        return showCustomViewDialog(context, "", view, conform, "", onClickConform, null);
    }

    /**
     * 只有一个重试按钮
     */
    public Dialog showRetryDialog(Context context, String message, String retry, View.OnClickListener onClickRetry) {
        if (context == null) {
            return null;
        }
        // An empty retry text falls back to the tools_retry string. The empty cancel text leaves a
        // single button.
        return showMessageDialog(context, "", message,
                TextUtils.isEmpty(retry) ? context.getString(R.string.tools_retry) : retry, "", onClickRetry, null);
    }

    public Dialog showRetryDialog(Context context, String message, View.OnClickListener onClickRetry) {
        return showRetryDialog(context, message, "", onClickRetry);
    }

    /**
     * Despite its name, this both creates and shows the dialog, exactly like showMessageDialog
     * with back-key cancel allowed.
     */
    public Dialog createDialog(Context context, String title, String message, String conform, String cancel,
                               View.OnClickListener onClickConform, View.OnClickListener onClickCancel) {
        return showMessageDialog(context, title, message, conform, cancel, onClickConform, onClickCancel);
    }
}
