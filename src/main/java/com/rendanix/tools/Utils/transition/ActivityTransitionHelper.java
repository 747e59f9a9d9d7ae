/*
 * Has one static startActivity that hands the activity, intent and shared view straight to
 * ActivityTransitions.startActivityWithTransition and adds no checks of its own.
 */
package com.rendanix.tools.Utils.transition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rendanix.tools.Utils.dialog.ActivityTransitions;

/**
 * 同 {@link ActivityTransitions}
 */
public final class ActivityTransitionHelper {

    private ActivityTransitionHelper() {
    }

    public static void startActivity(Activity activity, Intent intent, View sharedView) {
        ActivityTransitions.startActivityWithTransition(activity, intent, sharedView);
    }
}
