/*
 * Popup window base that animates its content in and out. showAnimated finds the view with id
 * pop_main_layout and hides it while a 200 ms background colour animation runs. It then shows that
 * view and slides it up from one own-height below into place over 300 ms. dismiss reverses this,
 * sliding the view down by its height and only then closing the window; mainLayout, set by
 * showAnimated, is the shared state that selects the animated path.
 */
package com.rendanix.weidian.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.rendanix.weidian.R;

public class WDBasePopWindow extends PopupWindow {

    /**
     * PopupWindow 出现时背景阴影渐变所用的颜色
     */
    private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");
    /**
     * Black at alpha 0x7c (124 of 255); interpolateColor blends between this and fully transparent
     * black.
     */
    private static final int SHADOW_COLOR = Color.parseColor("#7c000000");

    private View mainLayout;
    
    public WDBasePopWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {

        if(mainLayout != null) {
            // 动画执行完毕就 dismiss
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f
            );
            animation.setDuration(300);
            // Keeps the view at its slid-down position once the animation ends, so it does not
            // jump back before the window closes.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calls PopupWindow's dismiss directly; calling this class's dismiss here
                    // would start the slide-out again instead of closing.
                    WDBasePopWindow.super.dismiss();
                }
            });
            mainLayout.startAnimation(animation);
        }else {
            // Popups shown without showAnimated have no mainLayout and close at once.
            super.dismiss();
        }
    }

    /**
     * 设定阴影初始化的方式，动画效果出场
     */
    public void showAnimated() {

        //注意: 这个区域需要与 布局文件中的主布局的 id 相吻合
        mainLayout = getContentView().findViewById(R.id.pop_main_layout);
        // The content view must already be set. If it has no view with that id, the background
        // still animates and dismiss later closes without sliding.
        if(mainLayout != null) {
            // 在背景动画前，先隐藏主布局
            mainLayout.setVisibility(View.GONE);
        }

        // 播放 PopupWindow 背景阴影的渐变动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "propertyName",
                1.0f, 0.0f).setDuration(200);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs from 1.0 down to 0.0, so the first frame gets
                // SHADOW_COLOR and the last TRANSPARENT_COLOR; each frame installs a new
                // ColorDrawable.
                int curValue = (int) interpolateColor(((Float) animation.getAnimatedValue()).floatValue(),
                        TRANSPARENT_COLOR, SHADOW_COLOR);
                ColorDrawable colorDrawable = new ColorDrawable(curValue);
                WDBasePopWindow.this.setBackgroundDrawable(colorDrawable);
            }
        });
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // 背景动画完毕后，显示主布局
                if(mainLayout != null) {
                    mainLayout.setVisibility(View.VISIBLE);

                    TranslateAnimation animation2 = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f
                    );
                    animation2.setDuration(300);
                    // Applies the starting offset before the first frame, so the newly visible
                    // view does not flash in its final position.
                    animation2.setFillBefore(true);
                    mainLayout.startAnimation(animation2);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Only animates; showing the window itself is left to the caller.
        objectAnimator.start();
    }

    /**
     * Blends two ARGB ints channel by channel, truncating each step toward zero; fraction must lie
     * between 0 and 1 for each channel to stay within 0..255. Example: from 0x00000000 to
     * 0x7c000000 at 0.5, alpha becomes 0 + (int)(0.5 * 124) = 62, giving 0x3e000000. Both values
     * must be Integers, or the casts throw.
     */
    public static Object interpolateColor(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = (startInt >> 0) & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = (endInt >> 0) & 0xff;

        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                (int) ((startB + (int) (fraction * (endB - startB))) << 0);
    }
}
