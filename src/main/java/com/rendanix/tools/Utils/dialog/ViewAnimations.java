package com.rendanix.tools.Utils.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 控件的点击、旋转、滑入动画，动画结束后回调
 */
public final class ViewAnimations {

    private static final long PULSE_DURATION = 150;
    private static final long ROTATE_DURATION = 300;
    private static final long SLIDE_DURATION = 500;

    private ViewAnimations() {
    }

    /**
     * 动画结束回调，参数为执行动画的控件
     */
    public interface AnimationEndListener {
        void onAnimationEnd(View view);
    }

    private static void start(final View view, Animator animator, final AnimationEndListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(view);
                }
            }
        });
        animator.start();
    }

    /**
     * 缩小再恢复的点击效果
     */
    public static void pulseWithCallback(View view, AnimationEndListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f));
        set.setDuration(PULSE_DURATION);
        start(view, set, listener);
    }

    public static void playClickAnimation(View view, AnimationEndListener listener) {
        pulseWithCallback(view, listener);
    }

    /**
     * 从当前角度再转过degrees度
     */
    public static void rotateByDegreesTimed(View view, int degrees, int duration, AnimationEndListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), view.getRotation() + degrees);
        animator.setDuration(duration);
        start(view, animator, listener);
    }

    public static void rotateByDegrees(View view, int degrees, AnimationEndListener listener) {
        rotateByDegreesTimed(view, degrees, (int) ROTATE_DURATION, listener);
    }

    /**
     * 转半圈后回到原角度再回调
     */
    public static void rotateHalfTurnWithCallback(View view, AnimationEndListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f, 0f);
        animator.setDuration(ROTATE_DURATION);
        start(view, animator, listener);
    }

    /**
     * 转半圈并停在结束角度
     */
    public static void rotateHalfTurnFillAfter(View view, AnimationEndListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f);
        animator.setDuration(ROTATE_DURATION);
        start(view, animator, listener);
    }

    /**
     * 纵向从fromY滑到toY，结尾带回弹
     */
    public static void overshootSlideWithCallback(View view, AnimationEndListener listener, int fromY, int toY) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(SLIDE_DURATION);
        start(view, animator, listener);
    }

    /**
     * 列表条目依次淡入上滑
     */
    public static LayoutAnimationController createListEnterAnimation() {
        return createEnterAnimation(300, 0.3f);
    }

    public static LayoutAnimationController createQuickListEnterAnimation() {
        return createEnterAnimation(150, 0.15f);
    }

    public static LayoutAnimationController getLayoutAnimation() {
        return createListEnterAnimation();
    }

    private static LayoutAnimationController createEnterAnimation(long duration, float delay) {
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(duration);
        set.addAnimation(alpha);
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        translate.setDuration(duration);
        set.addAnimation(translate);
        return new LayoutAnimationController(set, delay);
    }
}
