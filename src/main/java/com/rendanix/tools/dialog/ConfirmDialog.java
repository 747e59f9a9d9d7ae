/*
 * Singleton whose methods pass every argument unchanged to ConfirmDialogManager: show and create
 * go to showConfirmDialog, and showConfirm goes to showCancelableConfirmDialog with the extra
 * cancelable flag. It does no null checks of its own.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 确认框，同 {@link ConfirmDialogManager}
 */
public final class ConfirmDialog {

    private static final ConfirmDialog INSTANCE = new ConfirmDialog();

    private ConfirmDialog() {
    }

    public static ConfirmDialog getInstance() {
        return INSTANCE;
    }

    public Dialog show(Context context, String title, String msg, String confirmText, String cancelText,
                       View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return ConfirmDialogManager.getInstance().showConfirmDialog(context, title, msg, confirmText, cancelText,
                okListener, cancelListener);
    }

    public Dialog create(Context context, String title, String msg, String confirmText, String cancelText,
                         View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // create also shows the dialog; it makes the same call as show.
        return show(context, title, msg, confirmText, cancelText, okListener, cancelListener);
    }

    /**
     * The only method here that lets the caller set whether the dialog is cancelable.
     */
    public Dialog showConfirm(Context context, String title, String msg, String confirmText, String cancelText,
                              View.OnClickListener okListener, View.OnClickListener cancelListener, boolean cancelable) {
        return ConfirmDialogManager.getInstance().showCancelableConfirmDialog(context, title, msg, confirmText,
                cancelText, okListener, cancelListener, cancelable);
    }
}
