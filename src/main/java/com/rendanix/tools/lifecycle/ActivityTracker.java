/*
 * Static getInstance returns the AppManager singleton itself, so both names share one instance.
 */
package com.rendanix.tools.lifecycle;

import com.rendanix.tools.manager.AppManager;

/**
 * 同 {@link AppManager}
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static AppManager getInstance() {
        return AppManager.getInstance();
    }
}
