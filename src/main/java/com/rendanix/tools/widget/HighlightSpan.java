/*
 * Colors text through a color resource that ContextCompat resolves to a concrete color once, at
 * construction time, and passes to ForegroundColorSpan.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

/**
 * 以颜色资源高亮文字
 */
public class HighlightSpan extends ForegroundColorSpan {

    public HighlightSpan(Context context, @ColorRes int colorResId) {
        super(ContextCompat.getColor(context, colorResId));
    }
}
