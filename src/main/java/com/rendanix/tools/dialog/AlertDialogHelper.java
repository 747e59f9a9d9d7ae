/*
 * Singleton that shows a titled confirm dialog through ConfirmDialogManager, passing an empty
 * confirm text, the library's cancel string and no cancel listener.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rendanix.tools.R;

/**
 * 带标题的确认框，同 {@link ConfirmDialogManager}
 */
public final class AlertDialogHelper {

    private static final AlertDialogHelper INSTANCE = new AlertDialogHelper();

    private AlertDialogHelper() {
    }

    public static AlertDialogHelper getInstance() {
        return INSTANCE;
    }

    public Dialog showConfirmDialog(Context context, String title, String msg, View.OnClickListener okListener) {
        // A null context returns null before getString, which needs the context, is reached.
        if (context == null) {
            return null;
        }
        return ConfirmDialogManager.getInstance().showConfirmDialog(context, title, msg, "",
                context.getString(R.string.tools_cancel), okListener, null);
    }
}
