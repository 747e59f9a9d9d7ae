/*
 * Reads the title bar height from the context's theme, recycling the TypedArray after the single
 * read.
 */
package com.rendanix.tools.Utils.bar;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 标题栏高度：主题的 actionBarSize，没有时为48dp
 */
public final class BarUtils {

    private BarUtils() {
    }

    public static int getTitleBarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, 0);
        a.recycle();
        // The fallback rounds 48dp to the nearest pixel: density 1.5 gives 72.5, which truncates
        // to 72.
        return height > 0 ? height : (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
