package com.rendanix.global.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * 列表与提示的动画
 */
public final class AnimitionUtils {

    private AnimitionUtils() {
    }

    /**
     * List rows fade in and slide up one after another.
     */
    public static LayoutAnimationController getListAnim() {
        return buildListAnim(300);
    }

    /**
     * The same entrance, quicker, for lists that are rebuilt often.
     */
    public static LayoutAnimationController getListAnimLossTime() {
        return buildListAnim(150);
    }

    private static LayoutAnimationController buildListAnim(long duration) {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(duration);
        set.addAnimation(alpha);
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(duration);
        set.addAnimation(slide);
        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * Blinks the view three times to draw the eye to it.
     */
    public static void startFlick(View view) {
        if (view == null) {
            return;
        }
        Animation flick = new AlphaAnimation(1.0f, 0.0f);
        flick.setDuration(300);
        flick.setRepeatCount(5);
        flick.setRepeatMode(Animation.REVERSE);
        view.startAnimation(flick);
    }
}
