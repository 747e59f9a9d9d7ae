/*
 * Static view helpers: a click animation handed to ViewAnimations.pulseWithCallback and a direct
 * setBackground call.
 */
package com.rendanix.tools.Utils.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.rendanix.tools.Utils.dialog.ViewAnimations;

/**
 * 控件的点击动画与背景
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 播放按下动画，结束后回调，listener可为null
     */
    public static void handleClick(View view, ViewAnimations.AnimationEndListener listener) {
        ViewAnimations.pulseWithCallback(view, listener);
    }

    /**
     * View.setBackground needs API 16 or later.
     */
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
