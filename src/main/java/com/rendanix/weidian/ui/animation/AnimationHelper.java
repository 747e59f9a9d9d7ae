/*
 * Static helpers that start a one-shot view animation and pass an optional listener along. They
 * cover a horizontal scale in or out anchored on the left edge, a slide of one screen width from
 * or to the left, and a slide by the view's own height from or to the top. No fill-after is set,
 * so the view returns to its laid-out position and size when the animation ends.
 */
package com.rendanix.weidian.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.rendanix.tools.Utils.ScreenUtils;

public class AnimationHelper {

    /**
     * Scales the width from 0 to 1 while the height stays at 1, pivoting on the left edge and
     * bottom, so the view grows rightward over 400 ms.
     */
    public static void zoomIn(View view, Animation.AnimationListener listener) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(400);
        if (listener != null) {
            scaleAnimation.setAnimationListener(listener);
        }
        view.startAnimation(scaleAnimation);
    }

    public static void zoomOut(View view, Animation.AnimationListener listener) {
        // Reverse of zoomIn: the width shrinks from 1 to 0 toward the left edge.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(400);
        if (listener != null) {
            scaleAnimation.setAnimationListener(listener);
        }
        view.startAnimation(scaleAnimation);
    }

    public static void slideInFromLeft(View view, Animation.AnimationListener listener) {
        // The offset is the screen width rather than the view's width, so the view starts fully
        // off the left side however wide it is.
        TranslateAnimation translateAnimation = new TranslateAnimation(-ScreenUtils.getScreenWidth(), 0, 0, 0);
        translateAnimation.setDuration(400);
        if (listener != null) {
            translateAnimation.setAnimationListener(listener);
        }
        view.startAnimation(translateAnimation);
    }

    public static void slideOutToLeft(View view, Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -ScreenUtils.getScreenWidth(), 0, 0);
        translateAnimation.setDuration(400);
        if (listener != null) {
            translateAnimation.setAnimationListener(listener);
        }
        view.startAnimation(translateAnimation);
    }

    public static void slideInFromTop(View view, Animation.AnimationListener listener) {
        // Uses the view's current height, so a view that has not been laid out yet, with height 0,
        // shows no movement.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        translateAnimation.setDuration(500);
        if (listener != null) {
            translateAnimation.setAnimationListener(listener);
        }
        view.startAnimation(translateAnimation);
    }

    public static void slideOutToTop(View view, Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -view.getHeight());
        translateAnimation.setDuration(500);
        if (listener != null) {
            translateAnimation.setAnimationListener(listener);
        }
        view.startAnimation(translateAnimation);
    }
}
