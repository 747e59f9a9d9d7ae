/*
 * Plays a like animation. playScaleAnimation pops the anchor view and, in the same call,
 * playPraiseAnimation launches three copies of the liked icon that rise from the anchor and fade
 * out. Each copy is added to the activity's content FrameLayout. One ValueAnimator moves it along
 * points from ParabolaEvaluator, chosen by the copy's index. A second animator fades and shrinks
 * it and removes it on the last frame. The context must be an Activity, because the copies are
 * attached to its content view.
 */
package com.rendanix.global.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.ui.animation.ParabolaEvaluator;

/**
 * 点赞动画
 *
 */
public final
class PraiseAnimHelper {

    /**
     * 点赞动画
     */
    public static void playPraiseAnimation(Context context, View anchorView) {
        // Each copy needs its own ImageView and LayoutParams, since a view can have only one
        // parent. Indices 1 to 3 give each copy a different path.
        ImageView imageView1 = new ImageView(context);
        imageView1.setImageResource(R.mipmap.product_comments_parise_already);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView1.setLayoutParams(layoutParams1);

        Activity activity = (Activity) context;
        startFlyAnimation(activity, anchorView, imageView1, 1);

        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.mipmap.product_comments_parise_already);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView2.setLayoutParams(layoutParams2);
        startFlyAnimation(activity, anchorView, imageView2, 2);

        ImageView imageView3 = new ImageView(context);
        imageView3.setImageResource(R.mipmap.product_comments_parise_already);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView3.setLayoutParams(layoutParams3);
        startFlyAnimation(activity, anchorView, imageView3, 3);
    }

    public static void startFlyAnimation(final Activity activity, View startViewN, final ImageView imageView, int pos) {
        // Removing first lets the same ImageView be added again without addView's error for a
        // child that already has a parent.
        getContentFrame(activity).removeView(imageView);
        getContentFrame(activity).addView(imageView);

        // Supplies a value from 0.5 to 1 over 500 ms, which the listener maps onto the copy: alpha
        // runs from 1.0 to 0.5 and scale from 0.2 to 0.7. At 0.75, for example, alpha is 0.75 and
        // scale 0.45.
        final ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(startViewN, "scale", 0.5f, 1f).setDuration(500);
        scaleAnim.start();

        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                imageView.setAlpha(1.5f - value);
                imageView.setScaleX(value - 0.3f);
                imageView.setScaleY(value - 0.3f);
                // The copy is removed on the frame whose value is exactly 1, the animator's final
                // value.
                if (value == 1f) {
                    getContentFrame(activity).removeView(imageView);
                }
            }
        });

        int[] mTempXY = new int[2];
        // The start point is the anchor's window position and the end point lies 100 px straight
        // above it. ParabolaEvaluator(pos) computes the points in between.
        startViewN.getLocationInWindow(mTempXY);
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(500);
        valueAnimator.setObjectValues(new PointF(mTempXY[0], mTempXY[1]), new PointF(mTempXY[0], mTempXY[1] - 100));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setEvaluator(new ParabolaEvaluator(pos));
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF mCurrentPosition = (PointF) animation.getAnimatedValue();
                // setX and setY position the copy within the content frame, while the points come
                // from window coordinates.
                imageView.setX(mCurrentPosition.x);
                imageView.setY(mCurrentPosition.y);
            }
        });
    }

    private static FrameLayout getContentFrame(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }


    /**
     * 缩放动画
     *
     * @param callback   缩放动画结束时回调
     */
    public static void playScaleAnimation(Context context, final View anchorView, final AnimEndCallback callback) {
        // Three keyframes give an overshoot: from 0.5 up to 1.1, then back to 1, within 500 ms.
        final ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(anchorView, "scale", 0.5f, 1.1f, 1f).setDuration(500);

        scaleAnim.start();
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                anchorView.setAlpha(value);
                anchorView.setScaleX(value);
                anchorView.setScaleY(value);
                // The callback must be non-null; it runs on the frame whose value equals 1.
                if (value == 1) {
                    callback.onEnd();
                }
            }
        });

        // Starts right after the scale animator, so the flying icons and the pop run together.
        playPraiseAnimation(context, anchorView);
    }

    /**
     * 动画播放完成后的回调接口
     */
    public interface AnimEndCallback {
        void onEnd();
    }

    @NonNull
    public static TranslateAnimation createSlideAnimation(float startY, float endY) {
        // Values are fractions of the view's own size. startY 1 with endY 0 slides the view up
        // from one height below into place over 500 ms, while X stays at 0.
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, startY,
                Animation.RELATIVE_TO_SELF, endY);
        slide.setDuration(500);
        return slide;
    }
}
