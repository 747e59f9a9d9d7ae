/*
 * Subclass of StatusBarTint that adds nothing and passes the activity to its constructor.
 */
package com.rendanix.tools.Utils.statusbar;

import android.app.Activity;

/**
 * 同 {@link StatusBarTint}
 */
public class StatusBarHelper extends StatusBarTint {

    public StatusBarHelper(Activity activity) {
        super(activity);
    }
}
