/*
 * Singleton with one show method that forwards the title, message, button texts and both click
 * listeners unchanged to DialogManager.showMessageDialog and returns its dialog.
 */
package com.rendanix.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 同 {@link DialogManager#showMessageDialog(Context, String, String, String, String, View.OnClickListener, View.OnClickListener)}
 */
public final class DialogManager2 {

    private static final DialogManager2 INSTANCE = new DialogManager2();

    private DialogManager2() {
    }

    public static DialogManager2 getInstance() {
        return INSTANCE;
    }

    public Dialog show(Context context, String title, String message, String conform, String cancel,
                       View.OnClickListener onClickConform, View.OnClickListener onClickCancel) {
        // With no import, DialogManager here resolves to the class in this same dialog package.
        return DialogManager.getInstance().showMessageDialog(context, title, message, conform, cancel,
                onClickConform, onClickCancel);
    }
}
