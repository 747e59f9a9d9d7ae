/*
 * Stateless singleton that shows a DialogFragment through an Activity's framework fragment
 * manager, skipping the call when the Activity or dialog is null or the Activity is finishing.
 */
package com.rendanix.tools.ui;

import android.app.Activity;
import android.app.DialogFragment;

/**
 * 在Activity上显示弹窗Fragment，Activity已结束时不显示
 */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void showDialog(Activity activity, DialogFragment dialog) {
        if (activity == null || activity.isFinishing() || dialog == null) {
            return;
        }
        // The tag is the dialog's simple class name, so two dialogs of the same class share one
        // tag.
        dialog.show(activity.getFragmentManager(), dialog.getClass().getSimpleName());
    }

    public void show(Activity activity, DialogFragment dialog) {
        showDialog(activity, dialog);
    }
}
