/*
 * Its static start method passes the activity, intent and shared view unchanged to
 * ActivityTransitions.startActivityWithTransition, the same call
 * ActivityTransitionHelper.startActivity makes.
 */
package com.rendanix.tools.Utils.transition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rendanix.tools.Utils.dialog.ActivityTransitions;

/**
 * 同 {@link ActivityTransitions}
 */
public final class SharedElementStarter {

    private SharedElementStarter() {
    }

    public static void start(Activity activity, Intent intent, View sharedView) {
        ActivityTransitions.startActivityWithTransition(activity, intent, sharedView);
    }
}
