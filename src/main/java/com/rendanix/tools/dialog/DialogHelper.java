/*
 * Singleton front for common dialogs. The alert, confirm and retry variants call
 * ConfirmDialogManager with an empty title, the cancelable variant forwards every argument, and
 * DialogFragments go to DialogManager. Most overloads fall through to showAlert or the
 * five-argument showConfirm.
 */
package com.rendanix.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.tools.R;
import com.rendanix.tools.ui.DialogManager;

/**
 * 常用的提示框、确认框、重试框，以及显示弹窗Fragment
 */
public final class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 只有一个按钮，okText为空时用默认文字
     */
    public Dialog showAlert(Context context, String msg, String okText, View.OnClickListener okListener) {
        // Passes an empty cancel text and no cancel listener, and does no context check of its
        // own.
        return ConfirmDialogManager.getInstance().showConfirmDialog(context, "", msg, okText, "", okListener, null);
    }

    /**
     * 确定、取消两个按钮，文字为空时用默认文字
     */
    public Dialog showConfirm(Context context, String msg, String okText, String cancelText,
                              View.OnClickListener okListener) {
        if (context == null) {
            return null;
        }
        // An empty cancelText is replaced by R.string.tools_cancel here, while an empty okText is
        // passed on as is.
        return ConfirmDialogManager.getInstance().showConfirmDialog(context, "", msg, okText,
                TextUtils.isEmpty(cancelText) ? context.getString(R.string.tools_cancel) : cancelText, okListener, null);
    }

    public Dialog showDialog(Context context, String title, String msg, String okText, String cancelText,
                             View.OnClickListener okListener, View.OnClickListener cancelListener, boolean cancelable) {
        return ConfirmDialogManager.getInstance().showCancelableConfirmDialog(context, title, msg, okText, cancelText,
                okListener, cancelListener, cancelable);
    }

    /**
     * 只有一个重试按钮
     */
    public Dialog showRetryDialog(Context context, String msg, View.OnClickListener retryListener) {
        // The context is checked here because showAlert does not check it and getString needs it.
        if (context == null) {
            return null;
        }
        return showAlert(context, msg, context.getString(R.string.tools_retry), retryListener);
    }

    public void showDialog(Activity activity, DialogFragment dialog) {
        // DialogManager here is the imported one from com.rendanix.tools.ui.
        DialogManager.getInstance().showDialog(activity, dialog);
    }

    /**
     * 确定、取消两个按钮，按钮用默认文字
     */
    public Dialog showConfirm(Context context, String msg, View.OnClickListener okListener) {
        // Both texts are empty, so the five-argument overload swaps in the default cancel string.
        return showConfirm(context, msg, "", "", okListener);
    }
}
