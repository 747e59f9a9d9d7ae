/*
 * Keeps one process-wide timestamp to drop clicks that come too soon after the last accepted one.
 */
package com.rendanix.tools.Utils.click;

import android.view.View;

/**
 * 过滤快速重复点击：距上次有效点击不足 {@link #MIN_INTERVAL} 毫秒的点击被忽略
 */
public final class ClickHelper {

    public static final long MIN_INTERVAL = 500;
    /**
     * Starting at minus the interval lets the first click pass even soon after boot, when
     * elapsedRealtime is small.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    private ClickHelper() {
    }

    public interface ClickAction {
        void onClick(View view);
    }

    /**
     * @return 本次点击是否有效
     */
    public static synchronized boolean isValidClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        // Rejected clicks leave the timer alone: accepted at 1000, dropped at 1400, accepted at
        // 1500, whichever view is clicked.
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void filterRepeatClick(View view, ClickAction action) {
        if (isValidClick() && action != null) {
            action.onClick(view);
        }
    }
}
