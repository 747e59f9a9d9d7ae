/*
 * Singleton that passes each show request straight to DialogManager.showDialog with the same
 * activity and dialog; it keeps no state of its own.
 */
package com.rendanix.tools.popup;

import android.app.Activity;
import android.app.DialogFragment;

import com.rendanix.tools.ui.DialogManager;

/**
 * 同 {@link DialogManager}
 */
public final class ActivityDialogManager {

    private static final ActivityDialogManager INSTANCE = new ActivityDialogManager();

    private ActivityDialogManager() {
    }

    public static ActivityDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, DialogFragment dialog) {
        DialogManager.getInstance().showDialog(activity, dialog);
    }
}
