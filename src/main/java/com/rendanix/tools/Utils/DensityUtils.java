/*
 * Converts dp values to pixels through ScreenUtils.dp2px, as DensityUtil does.
 */
package com.rendanix.tools.Utils;

/**
 * dp换算，同 {@link ScreenUtils}
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dpValue) {
        return ScreenUtils.dp2px(dpValue);
    }
}
