/*
 * Shows a short "like" burst over an Activity: `createAnimation` pops the given view in, and at
 * the same moment `createThreeView` launches three heart images. Each heart goes through
 * `parabola`, which attaches the image to the Activity's content frame and runs two 500 ms
 * animators at once. One animator fades and grows the heart and detaches it when its value reaches
 * 1. The other moves the heart from the source view's window position toward a point 100 px above
 * it, on a path that `BezierEvaluator` picks by `type`. Every entry point casts its context to an
 * `Activity`, so callers must pass one.
 */
package com.rendanix.global.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rendanix.global.R;

/**
 * 功能描述：抛物线
 */
public class AnimationUtils {

    public static void parabola(final Activity context, View view, final ImageView tagView, final int type) {

        // Removing first lets a tag view that is still attached from an earlier run be added
        // again, since `addView` throws if the child already has a parent.
        getRootView(context).removeView(tagView);

        getRootView(context).addView(tagView);


        ObjectAnimator anim = ObjectAnimator
                .ofFloat(view, "scale", 0.5f, 1f)
                .setDuration(500);
        anim.start();
        anim.addUpdateListener(new ObjectAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value runs from 0.5 to 1, so alpha goes from 1.0 down to 0.5 and scale grows
                // from 0.2 to 0.7.
                float cVal = (Float) animation.getAnimatedValue();
                tagView.setAlpha(1.5f - cVal);
                tagView.setScaleX(cVal - 0.3f);
                tagView.setScaleY(cVal - 0.3f);
                // The final value of 1 marks the end of the run, so the heart is detached here.
                if (cVal == 1) {
                    getRootView(context).removeView(tagView);
                }
            }
        });


        // These are window coordinates; `BezierEvaluator` subtracts the status bar height from `y`
        // on every frame before the point is used as the heart's position.
        int[] point = new int[2];
        view.getLocationInWindow(point);
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(500);
        // Only the y of the end point matters to the evaluator: it sets a 100 px upward travel,
        // and the x wiggle is built from the start point alone.
        valueAnimator.setObjectValues(new PointF(point[0], point[1]), new PointF(point[0], point[1] - 100));
        valueAnimator.setInterpolator(new LinearInterpolator());
        // `type` 1, 2 or 3 selects one of the evaluator's three paths.
        valueAnimator.setEvaluator(new BezierEvaluator(type));
        valueAnimator.start();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                tagView.setX(point.x);
                tagView.setY(point.y);
            }
        });

    }

    /**
     * The cast assumes the Activity's content container is a `FrameLayout`, which the
     * `FrameLayout.LayoutParams` on the hearts also rely on.
     */
    private static FrameLayout getRootView(Activity context) {
        return (FrameLayout) context.findViewById(android.R.id.content);
    }

    /**
     * Called by `createAnimation` when its pop-in value reaches 1.
     */
    public static interface AnimationFinishListener {
        public void finish();
    }

    /**
     * 描述：创建三个红心
     */
    public static void createThreeView(Context mContext, View view) {
        // The three images are identical and all start from the source view's position; only the
        // path type passed to `parabola` tells them apart.
        ImageView view1 = new ImageView(mContext);
        view1.setImageResource(R.drawable.product_comments_parise_already);
        view1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // `mContext` must be an `Activity`, or this cast throws `ClassCastException`.
        parabola((Activity) mContext, view, view1, 1);

        ImageView view2 = new ImageView(mContext);
        view2.setImageResource(R.drawable.product_comments_parise_already);
        view2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parabola((Activity) mContext, view, view2, 2);

        ImageView view3 = new ImageView(mContext);
        view3.setImageResource(R.drawable.product_comments_parise_already);
        view3.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parabola((Activity) mContext, view, view3, 3);
    }


    /**
     * 描述：缩放动画，然后创建三个红心
     */
    public static void createAnimation(Context mContext, final View view, final AnimationFinishListener listener) {
        // The value rises from 0.5 past 1.1 and settles at 1, giving a slight overshoot before
        // resting at full size.
        ObjectAnimator anim = ObjectAnimator
                .ofFloat(view, "scale", 0.5f, 1.1f, 1f)
                .setDuration(500);
        anim.start();

        anim.addUpdateListener(new ObjectAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setAlpha(cVal);
                view.setScaleX(cVal);
                view.setScaleY(cVal);

                // `listener` must be non-null, because it is called as soon as the value equals 1.
                if (cVal == 1) {
                    listener.finish();
                }
            }
        });

        // The hearts are started right away, in parallel with the pop-in, not after
        // `listener.finish()`.
        createThreeView(mContext, view);
    }

}
