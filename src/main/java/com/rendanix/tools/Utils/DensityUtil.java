/*
 * Converts dp values to pixels by passing them to ScreenUtils.dp2px.
 */
package com.rendanix.tools.Utils;

/**
 * dp换算，同 {@link ScreenUtils}
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dpValue) {
        return ScreenUtils.dp2px(dpValue);
    }
}
