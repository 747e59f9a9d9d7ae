/*
 * Has one static method that plays ViewAnimations.pulseWithCallback on the given view and passes
 * the listener through unchanged.
 */
package com.rendanix.tools.Utils.statistics;

import android.view.View;

import com.rendanix.tools.Utils.dialog.ViewAnimations;

/**
 * 选择性别时的点击动画，listener可为null
 */
public final class HGStatisticsCehutil {

    private HGStatisticsCehutil() {
    }

    public static void hgstatisticsChoseSex(View view, ViewAnimations.AnimationEndListener listener) {
        ViewAnimations.pulseWithCallback(view, listener);
    }
}
