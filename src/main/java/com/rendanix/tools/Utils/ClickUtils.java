/*
 * Plays the ViewAnimations press pulse on the clicked view, with no callback to run afterwards.
 */
package com.rendanix.tools.Utils;

import android.view.View;

import com.rendanix.tools.Utils.dialog.ViewAnimations;

/**
 * 点击时的按下动画
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    public static void onClick(View view) {
        ViewAnimations.pulseWithCallback(view, null);
    }
}
