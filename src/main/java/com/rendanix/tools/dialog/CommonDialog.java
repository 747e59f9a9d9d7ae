/*
 * Singleton offering untitled confirm dialogs: every show overload ends in the five-argument
 * showDialog, which calls ConfirmDialogManager with an empty title and no cancel listener.
 * hideDialog dismisses through the same manager.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rendanix.tools.R;

/**
 * 无标题的确认框，同 {@link ConfirmDialogManager}
 */
public final class CommonDialog {

    private static final CommonDialog INSTANCE = new CommonDialog();

    private CommonDialog() {
    }

    public static CommonDialog getInstance() {
        return INSTANCE;
    }

    public Dialog showDialog(Context context, String msg, String confirmText, String cancelText,
                             View.OnClickListener okListener) {
        return ConfirmDialogManager.getInstance().showConfirmDialog(context, "", msg, confirmText, cancelText,
                okListener, null);
    }

    /**
     * 确定、取消两个按钮，确定按钮文字为okText（为空时用默认文字）
     */
    public Dialog showDialog(Context context, String msg, String okText, View.OnClickListener okListener) {
        if (context == null) {
            return null;
        }
        // The cancel text comes from R.string.tools_cancel, which is why a context and the null
        // check above are needed.
        return showDialog(context, msg, okText, context.getString(R.string.tools_cancel), okListener);
    }

    /**
     * Goes through showConfirm, which passes an empty okText to the four-argument overload.
     */
    public Dialog showDialog(Context context, String msg, View.OnClickListener okListener) {
        return showConfirm(context, msg, okListener);
    }

    public void hideDialog() {
        ConfirmDialogManager.getInstance().dismiss();
    }

    /**
     * 确定、取消两个按钮，按钮用默认文字
     */
    public Dialog showConfirm(Context context, String msg, View.OnClickListener okListener) {
        if (context == null) {
            return null;
        }
        // An empty okText leaves the confirm text to the manager's default.
        return showDialog(context, msg, "", okListener);
    }
}
