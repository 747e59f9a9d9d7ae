/*
 * Runs a callback only when ClickHelper accepts the click, sharing its single timer. A click with
 * a null callback still uses up the interval.
 */
package com.rendanix.tools.Utils.click;

import android.view.View;

/**
 * 过滤快速重复点击，同 {@link ClickHelper}
 */
public final class ClickGuard {

    private ClickGuard() {
    }

    public interface Callback {
        void onGuardedClick(View view);
    }

    public static void guard(View view, Callback callback) {
        if (ClickHelper.isValidClick() && callback != null) {
            callback.onGuardedClick(view);
        }
    }
}
