/*
 * Shows one modal dialog at a time from a lazily created singleton. Each full show method first
 * dismisses the dialog it tracks and returns null for a null context. It then builds a Dialog in
 * the tools_CustomDialog style, inflates a layout, wires the buttons and shows it. The dialog
 * field is the shared state: the newest dialog is stored there, and dismiss, the cancel listener
 * and most button clicks close it and clear the field so the next call starts fresh. showMessage,
 * showDualButtonDialog and showConfirmDialog only forward to the fuller methods with fixed
 * arguments.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;

/**
 * Alertdialog管理类
 *
 */
@Deprecated
public final class AlertDialogManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AlertDialogManager instance;
    /**
     * Most recently built dialog. The next show call dismisses it before building a new one, and
     * callbacks read this field rather than their own argument.
     */
    private Dialog dialog = null;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private AlertDialogManager() {

    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AlertDialogManager getInstance() {
        if (instance == null) {
            synchronized (AlertDialogManager.class) {
                if (instance == null) {
                    instance = new AlertDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param context    当前展示该Dialog的上下文对象
     * @param msg        Dialog里面提示的字符串
     * @param listener   监听器
     */
    @Deprecated
    public void showMessage(Context context, String msg,
                            final View.OnClickListener listener) {
        // Null button text keeps the layout's default label on the OK button.
        showMessageWithButton(context, msg, null, listener);
    }

    /**
     * The whole build runs inside try, so a failure in inflation or view lookup is logged instead
     * of thrown. The method then returns this.dialog, which may be the new, unshown dialog rather
     * than null.
     */
    @Deprecated
    public Dialog showMessageWithButton(Context context, String msg, String buttonText,
                                        final View.OnClickListener listener) {
        Dialog dialog = null;
        try {
            dismiss();
            if (context == null) {
                return dialog;
            }
            // Assigned to both the field and the local, so the cancel and click callbacks, which
            // read the field, act on this dialog.
            this.dialog = dialog = new Dialog(context, R.style.tools_CustomDialog);

            dialog.setCancelable(true);
            // When the user cancels, for example with back, the dialog is dismissed and the field
            // cleared, so the manager drops its reference to a cancelled dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (AlertDialogManager.this.dialog != null) {
                        AlertDialogManager.this.dialog.dismiss();
                        AlertDialogManager.this.dialog = null;
                    }
                }
            });
            View view = LayoutInflater.from(context).inflate(R.layout.tools_dialog_layout, null);
            dialog.setContentView(view);
            Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
            // The caller's listener runs first, then dismiss closes the dialog whether or not a
            // listener was given.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            // Null or empty text leaves the layout's default label in place.
            if (TextUtils.isEmpty(buttonText) == false) {
                btn.setText(buttonText);
            }
            TextView txt = (TextView) view.findViewById(R.id.dialog_content);
            txt.setText(msg);
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return this.dialog;
    }


    /**
     * Unlike showMessageWithButton, nothing here is inside try, so any exception, including one
     * from show(), reaches the caller.
     */
    @Deprecated
    public Dialog showCustomView(Context context, View view, String buttonText,
                                 final View.OnClickListener listener) {
        Dialog dialog = null;

        dismiss();
        if (context == null) {
            return dialog;
        }
        this.dialog = dialog = new Dialog(context, R.style.tools_CustomDialog);

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (AlertDialogManager.this.dialog != null) {
                    AlertDialogManager.this.dialog.dismiss();
                    AlertDialogManager.this.dialog = null;
                }
            }
        });
        View v = LayoutInflater.from(context).inflate(R.layout.tools_dialog_layout, null);
        dialog.setContentView(v);
        Button btn = (Button) v.findViewById(R.id.dialog_ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
        if (TextUtils.isEmpty(buttonText) == false) {
            btn.setText(buttonText);
        }
        // The layout's default children are removed and the caller's view takes their place. The
        // view must not already have a parent, because ViewGroup.addView throws
        // IllegalStateException for such a view.
        final LinearLayout contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        dialog.show();
        return dialog;
    }

    /**
     * @param context     当前展示该Dialog的上下文对象
     * @param msg         Dialog里面提示的字符串
     * @param okText      左按钮的文字，可空
     * @param okBold      左按钮是否粗体
     * @param cancelText  右按钮的文字，可空
     * @param cancelBold  右按钮是否粗体
     * @param okListener  左按钮监听器
     */
    @Deprecated
    public Dialog showDualButtonDialog(Context context, String msg, String okText, boolean okBold,
                                       String cancelText, boolean cancelBold, final View.OnClickListener okListener) {
        // Forwards with no cancel listener, so in showStyledDialog the right button only
        // dismisses.
        return showStyledDialog(context, msg, okText, okBold, cancelText, cancelBold, okListener, null);
    }

    @Deprecated
    public Dialog showConfirmDialog(Context context, String message, String okText, String cancelText,
                                    final View.OnClickListener okListener) {
        // Fixed styling: the OK label is drawn bold and the cancel label regular.
        return showStyledDialog(context, message, okText, true, cancelText, false, okListener, null);
    }

    /**
     * @param context     当前展示该Dialog的上下文对象
     * @param title       Dialog里面提示标题
     * @param msg         Dialog里面提示的字符串
     * @param okText      左按钮的文字，可空
     * @param cancelText  右按钮的文字，为null时隐藏右按钮
     * @param okListener  左按钮监听器
     * @param cancelListener  右按钮监听器
     */
    @Deprecated
    public Dialog showTitledDialog(Context context, String title, String msg, String okText, String cancelText,
                                    final View.OnClickListener okListener,
                                    final View.OnClickListener cancelListener) {
        Dialog dialog = null;

        dismiss();
        if (context == null) {
            return dialog;
        }
        this.dialog = dialog = new Dialog(context, R.style.tools_CustomDialog);

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (AlertDialogManager.this.dialog != null) {
                    AlertDialogManager.this.dialog.dismiss();
                    AlertDialogManager.this.dialog = null;
                }
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.tools_dialog_title_layout, null);

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.tools_AnimDialog);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the width to 70% of the screen using integer math, dividing first. For example,
        // 1080 / 10 * 7 = 756 px, and 1085 also gives 756 because the remainder is dropped.
        lp.width = ScreenUtils.getScreenWidth() / 10 * 7;
        dialogWindow.setAttributes(lp);

        Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                dismiss();
            }
        });
        if (TextUtils.isEmpty(okText) == false) {
            btn.setText(okText);
        }
        Button btn_cancle = (Button) view.findViewById(R.id.dialog_canle_btn);
        // A given cancel listener replaces dismissing, so the dialog stays open unless that
        // listener closes it. Without a listener, the button just dismisses.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // An empty string keeps the default label and the button stays visible; only null hides
        // the cancel button and its divider btn_line.
        if (TextUtils.isEmpty(cancelText) == false) {
            btn_cancle.setText(cancelText);
        }
        if (cancelText == null) {
            btn_cancle.setVisibility(View.GONE);
            view.findViewById(R.id.btn_line).setVisibility(View.GONE);
        }
        TextView msgText = (TextView) view.findViewById(R.id.dialog_content);
        msgText.setText(msg);
        TextView titleText=(TextView)view.findViewById(R.id.dialog_title);
        titleText.setText(title);
        // Only show() is guarded here. A failure is logged, and the unshown dialog is still
        // tracked and returned.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return dialog;
    }

    /**
     * @param context        当前展示该Dialog的上下文对象
     * @param msg            Dialog里面提示的字符串
     * @param okText         左按钮的文字，可空
     * @param okBold         左按钮是否粗体
     * @param cancelText     右按钮的文字，可空
     * @param cancelBold     右按钮是否粗体
     * @param okListener     左按钮监听器
     * @param cancelListener 右按钮监听器
     */
    @Deprecated
    public Dialog showStyledDialog(Context context, String msg, String okText, boolean okBold,
                                   String cancelText, boolean cancelBold, final View.OnClickListener okListener,
                                   final View.OnClickListener cancelListener) {
        Dialog dialog = null;

        dismiss();
        if (context == null) {
            return dialog;
        }
        this.dialog = dialog = new Dialog(context, R.style.tools_CustomDialog);

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (AlertDialogManager.this.dialog != null) {
                    AlertDialogManager.this.dialog.dismiss();
                    AlertDialogManager.this.dialog = null;
                }
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.tools_dialog_canl_layout, null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Same 70% width rule as showTitledDialog: 1080 / 10 * 7 = 756 px.
        lp.width = ScreenUtils.getScreenWidth() / 10 * 7;
        dialogWindow.setAttributes(lp);

        Button btn_ok = (Button) view.findViewById(R.id.dialog_ok_btn);
        // Fake bold makes the paint draw heavier strokes without needing a bold typeface. The flag
        // is applied to each button independently.
        btn_ok.getPaint().setFakeBoldText(okBold);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                dismiss();
            }
        });
        if (TextUtils.isEmpty(okText) == false) {
            btn_ok.setText(okText);
        }
        Button btn_cancle = (Button) view.findViewById(R.id.dialog_canle_btn);
        btn_cancle.getPaint().setFakeBoldText(cancelBold);
        // Both buttons call their listener if one is present and then dismiss. This differs from
        // showTitledDialog, where a cancel listener keeps the dialog open.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        if (TextUtils.isEmpty(cancelText) == false) {
            btn_cancle.setText(cancelText);
        }
        TextView txt = (TextView) view.findViewById(R.id.dialog_content);
        txt.setText(msg);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return dialog;
    }

    /**
     * Cancel text and listener come before the OK ones in this parameter list. Neither button
     * dismisses: with null listeners the buttons do nothing, and the dialog closes only by cancel,
     * dismiss() or a listener.
     */
    @Deprecated
    public Dialog showTwoButtonDialog(Context context, String msg, String cancelText, String okText,
                                      final View.OnClickListener cancelListener, final View.OnClickListener okListener) {
        Dialog dialog = null;

        dismiss();
        if (context == null) {
            return dialog;
        }
        this.dialog = dialog = new Dialog(context, R.style.tools_CustomDialog);

        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (AlertDialogManager.this.dialog != null) {
                    AlertDialogManager.this.dialog.dismiss();
                    AlertDialogManager.this.dialog = null;
                }
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.tools_dialog_canl_layout, null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth() / 10 * 7;
        dialogWindow.setAttributes(lp);

        Button btn_ok = (Button) view.findViewById(R.id.dialog_ok_btn);
        // Both labels are forced to regular weight here, since no bold flags are taken.
        btn_ok.getPaint().setFakeBoldText(false);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        if (TextUtils.isEmpty(okText) == false) {
            btn_ok.setText(okText);
        }
        Button btn_cancle = (Button) view.findViewById(R.id.dialog_canle_btn);
        btn_cancle.getPaint().setFakeBoldText(false);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        if (TextUtils.isEmpty(cancelText) == false) {
            btn_cancle.setText(cancelText);
        }
        TextView txt = (TextView) view.findViewById(R.id.dialog_content);
        txt.setText(msg);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return dialog;
    }

    /**
     * The field is cleared only when the tracked dialog is showing. A dialog whose show() failed
     * stays referenced until it is replaced. Any exception from dismissing is swallowed, so
     * callers never see it.
     */
    @Deprecated
    public void dismiss() {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }
}
