package com.rendanix.global.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.rendanix.global.R;
import com.rendanix.tools.recycler.CommonViewHolder;

/**
 * 带有动画的PopupWindow<br>
 * Popup will slide in from the bottom of the screen to the center and the background will fade in.
 * <p/>
 * <br>
 * 底部弹出
 */
public class AnimatedPopupWindow extends PopupWindow implements LoadingView {

    private View mainLayout;

    /**
     * Both colors are ARGB. DIM_COLOR is black at alpha 0x7c, the same value the constructor uses
     * as the backdrop.
     */
    private static final int TRANSPARENT = Color.parseColor("#00000000");
    private static final int DIM_COLOR = Color.parseColor("#7c000000");

    public LayoutInflater inflater;
    public CommonViewHolder viewHolder;


    @SuppressWarnings("deprecation")
    public AnimatedPopupWindow(Context context, @LayoutRes int layoutResId) {
        super(context);

        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutResId, null);
        viewHolder = new CommonViewHolder(view);

        // The content sits in a full-size ViewFlipper, so the slide animations move only
        // pop_main_layout over the backdrop.
        ViewFlipper vf = new ViewFlipper(context);
        vf.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vf.addView(view);

        //Set FlipInterval to one hundred minutes, so, the view in ViewFlipper will not be flipped.
        vf.setFlipInterval(100 * 60 * 1000);

        // The popup is full-screen and focusable, so touches outside the content reach the popup
        // rather than the screen behind it.
        this.setContentView(vf);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // Make the background dimmed, so, it is just like a TimePickerDialog
        this.setBackgroundDrawable(new ColorDrawable(0x7c000000));

        update();
    }

    /**
     * Dismiss this popup. Usually this will only be used internally when buttons on the popup are clicked.
     */
    @Override
    public void dismiss() {
        // Add the dismiss slide out animation when popup is dismissed.
        if (mainLayout != null) {
            // Slides the content down by its own height over 300 ms. fillAfter keeps it hidden
            // until the real dismiss runs in onAnimationEnd.
            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            ta.setDuration(300);
            ta.setFillAfter(true);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AnimatedPopupWindow.super.dismiss();
                }
            });
            mainLayout.startAnimation(ta);
        } else {
            super.dismiss();
        }
    }

    /**
     * Dismiss the popup immediately.
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    /**
     * Make the popup slide in from the bottom of the parent to the center of the parent.
     */
    public void animateIn() {
        // The layout must contain R.id.pop_main_layout. Otherwise the popup shows without any
        // animation.
        mainLayout = getContentView().findViewById(R.id.pop_main_layout);
        if (mainLayout == null)
            return;

        // The content stays hidden until the 200 ms backdrop animation ends, then slides up from
        // one own height below over 300 ms.
        mainLayout.setVisibility(View.GONE);

        ObjectAnimator anim = ObjectAnimator
                .ofFloat(this, "propertyName", 1f, 0f)
                .setDuration(200);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer color = (Integer) evaluateColor((Float) animation.getAnimatedValue(), TRANSPARENT, DIM_COLOR);
                setBackgroundDrawable(new ColorDrawable(color));
            }
        });

        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.VISIBLE);
                    TranslateAnimation ta = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    );
                    ta.setDuration(300);
                    ta.setFillBefore(true);
                    mainLayout.startAnimation(ta);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        anim.start();
    }

    /**
     * This will interpolate between two colors instead of two floats making the ObjectAnimator work with colors.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value; should be of type int
     * @param endValue   The end value; should be of type int
     * @return A linear interpolation between the start and end values, given the fraction parameter.
     */
    public static Object evaluateColor(float fraction, Object startValue, Object endValue) {
        // Each ARGB channel is interpolated on its own and truncated toward zero. For example,
        // alpha from 0x00 to 0x7c at 0.5 gives 62 (0x3e). With the fraction in 0..1, every channel
        // stays within 0..255.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        return (startA + (int) ((endA - startA) * fraction)) << 24 |
                (startR + (int) ((endR - startR) * fraction)) << 16 |
                (startG + (int) ((endG - startG) * fraction)) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }

    @Override
    public void showLoading(boolean cancelable, String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onLoginRequired() {
    }
}
