/*
 * Forwards dp-to-pixel conversion and screen width and height lookups unchanged to ScreenUtils,
 * giving the same results as DisplayUtils.
 */
package com.rendanix.tools.Utils;

/**
 * 同 {@link ScreenUtils}
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(float dpValue) {
        return ScreenUtils.dp2px(dpValue);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
