/*
 * Singleton with one method that shows an untitled confirm dialog through ConfirmDialogManager,
 * using the library's cancel string.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rendanix.tools.R;

/**
 * 确认框，同 {@link ConfirmDialogManager}
 */
public final class DialogCreator {

    private static final DialogCreator INSTANCE = new DialogCreator();

    private DialogCreator() {
    }

    public static DialogCreator getInstance() {
        return INSTANCE;
    }

    public Dialog createConfirmDialog(Context context, String msg, String confirmText, View.OnClickListener okListener) {
        // A null context returns null, because reading the cancel string needs a context.
        if (context == null) {
            return null;
        }
        return ConfirmDialogManager.getInstance().showConfirmDialog(context, "", msg, confirmText,
                context.getString(R.string.tools_cancel), okListener, null);
    }
}
