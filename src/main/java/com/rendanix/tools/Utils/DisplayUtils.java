/*
 * Static dp-to-pixel conversion and screen size lookups, each forwarded unchanged to ScreenUtils.
 * The four conversion names dp2px, dip2px, dpToPx and toPx all return the same value.
 */
package com.rendanix.tools.Utils;

/**
 * 屏幕尺寸与dp换算，同 {@link ScreenUtils}
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(float dpValue) {
        return ScreenUtils.dp2px(dpValue);
    }

    public static int dip2px(float dpValue) {
        return ScreenUtils.dp2px(dpValue);
    }

    public static int dpToPx(float dpValue) {
        return ScreenUtils.dp2px(dpValue);
    }

    public static int toPx(float dpValue) {
        return ScreenUtils.dp2px(dpValue);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
