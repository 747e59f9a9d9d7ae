/*
 * Stand-in for ScreenUtils of NewbieGuide (com.app.hubert.guide), written for this project from its
 * callers: no registry serves the library. Converts dp to pixels for a context's display.
 */
package com.app.hubert.guide.util;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
