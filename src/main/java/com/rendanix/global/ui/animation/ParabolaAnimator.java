/*
 * Plays an add-to-cart effect: a circular copy of an image pops up over a target view, then flies
 * along a parabola toward an end view while shrinking, and a sound is played. flyImage reads the
 * window positions of the root, target and end view, builds the flying SimpleDraweeView, starts
 * the animations, and adds the view to root over the target using layout params that match the
 * root's type. The pop hides the target; when it finishes, the shrink and the flight start
 * together after 100ms and the sound is loaded and played. One static SoundPool and one handler
 * serve every call.
 */
package com.rendanix.global.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

//加入购物车动画效果
public final class ParabolaAnimator {
    /**
     * Created lazily on the first playSound and reused by later calls; soundId holds the most
     * recently loaded sample.
     */
    private static SoundPool soundPool;
    private static int soundId = 0;
    /**
     * Handler bound to the main looper, so the delayed start of the flight runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void flyImage(final String url, final SimpleDraweeView target, final View endView, final ViewGroup root, final int duration, final int soundId) {
        final Context context = root.getContext();
        final ImageView flyImage = new SimpleDraweeView(context);

        //路径ViewGroup的LocationInWindow
        int groupLocationInWindow[] = new int[2];
        //这一步很重要，使得上面的坐标是相对于父View的坐标
        root.getLocationInWindow(groupLocationInWindow);

        int startLocationInWindow[] = new int[2];
        target.getLocationInWindow(startLocationInWindow);

        int endLocationInWindow[] = new int[2];
        endView.getLocationInWindow(endLocationInWindow);

        // Circular rounding makes the flying copy round whatever the shape of the source image.
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(Resources.getSystem()).setRoundingParams(RoundingParams.asCircle());
        SimpleDraweeView flyViewDraweeViee = (SimpleDraweeView) flyImage;
        flyViewDraweeViee.setHierarchy(builder.build());
        ImageLoader.load(flyViewDraweeViee, url);
        //小球做弹落动画和播放声音
        animateParabola(target, endView, context, root, duration, soundId, flyImage, startLocationInWindow, endLocationInWindow);

        // Only RelativeLayout, LinearLayout and FrameLayout roots get the flying view; for any
        // other root type it is never added to the hierarchy.
        if (root instanceof RelativeLayout) {
            placeInRelativeLayout(target, root, groupLocationInWindow, startLocationInWindow, flyImage);
        } else if (root instanceof LinearLayout) {
            placeInLinearLayout(target, root, groupLocationInWindow, startLocationInWindow, flyImage);
        } else if (root instanceof FrameLayout) {
            placeInFrameLayout(target, root, groupLocationInWindow, startLocationInWindow, flyImage);
        }
    }

    private static void placeInFrameLayout(ImageView target, ViewGroup root, int[] groupLocationInWindow, int[] startLocationInWindow, ImageView flyImage) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
        // Margins convert the target's window position into a position inside root: a target at
        // (300, 800) and a root at (0, 200) with no padding give margins (300, 600).
        layoutParams.leftMargin = startLocationInWindow[0] - groupLocationInWindow[0] - root.getPaddingLeft();
        layoutParams.topMargin = startLocationInWindow[1] - groupLocationInWindow[1] - root.getPaddingTop();
        root.addView(flyImage, layoutParams);
    }

    private static void placeInLinearLayout(ImageView target, ViewGroup root, int[] groupLocationInWindow, int[] startLocationInWindow, ImageView flyImage) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(target.getWidth(), target.getHeight());
        // Same offset rule as placeInFrameLayout, using LinearLayout params.
        layoutParams.leftMargin = startLocationInWindow[0] - groupLocationInWindow[0] - root.getPaddingLeft();
        layoutParams.topMargin = startLocationInWindow[1] - groupLocationInWindow[1] - root.getPaddingTop();
        root.addView(flyImage, layoutParams);
    }

    private static void placeInRelativeLayout(ImageView target, ViewGroup root, int[] groupLocationInWindow, int[] startLocationInWindow, ImageView flyImage) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(target.getWidth(), target.getHeight());
        // Same offset rule as placeInFrameLayout, using RelativeLayout params.
        layoutParams.leftMargin = startLocationInWindow[0] - groupLocationInWindow[0] - root.getPaddingLeft();
        layoutParams.topMargin = startLocationInWindow[1] - groupLocationInWindow[1] - root.getPaddingTop();
        root.addView(flyImage, layoutParams);
    }

    //触发加入购物车弹落动画效果和声音
    private static void animateParabola(final ImageView target, final View endView, final
            Context context, final ViewGroup root, final int duration, final int soundId, final ImageView
                                                flyViewDraweeViee, int startLocationInWindow[], int endLocationInWindow[]) {
        // Horizontal speed per unit of duration is the gap between the centres of the target and
        // end view divided by duration. It is computed in int arithmetic, so the quotient is
        // truncated before becoming a float; a gap of 800 with duration 400 gives 2.
        final float pathAway = (endLocationInWindow[0] - startLocationInWindow[0] + endView.getWidth() / 2 - target.getWidth() / 2) / duration;// x轴一段时间移动的距离
        int dValue = endLocationInWindow[1] - startLocationInWindow[1];//y轴总共要移动的距离(忽略掉控件上下边界值)
        float acceleration; //竖起的直线速度方向的加速度
        // Both branches pick the acceleration so that y at t = duration equals dValue, with an
        // initial upward vertical speed of |pathAway|. For example, pathAway 2, dValue 600 and
        // duration 400 give accel = (600 + 800) / 400 / 400 * 2 = 0.0175, and y(400) = 0.0175 *
        // 160000 / 2 − 800 = 600.
        if (pathAway > 0) {
            //向右抛
            acceleration = (dValue + pathAway * duration) / duration / duration * 2;
        } else {
            //向左抛
            acceleration = (dValue - pathAway * duration) / duration / duration * 2;
        }
        final float accel = acceleration;
        ValueAnimator valueAnimator = new ValueAnimator();
        // Only one object value is given; the evaluator ignores its start and end arguments and
        // computes each point from the fraction alone.
        valueAnimator.setObjectValues(new PointF(0, 0));
        // Because t is the fraction times duration, the path ends at the same point whatever real
        // duration the set runs for.
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                //计算运动时长t
                float t = fraction * duration;
                PointF pointF = new PointF();
                //x轴上移动的距离 == 上一段时间移动的距离 * 移动总时长 == pathAway * t
                pointF.x = pathAway * t;
                //y轴上移动的距离不能直接用移动的距离，该有一个弧度的模拟
                //pathAway>0说明向右抛，否则向左抛
                if (pathAway > 0) {
                    pointF.y = accel * t * t / 2 - pathAway * t;
                } else {
                    pointF.y = accel * t * t / 2 + pathAway * t;
                }
                return pointF;
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                // Translation is relative to the view's laid-out spot over the target, so (0, 0)
                // is the start of the path.
                flyViewDraweeViee.setTranslationX(pointF.x);
                flyViewDraweeViee.setTranslationY(pointF.y);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flying view is removed from root as soon as the flight ends.
                root.removeView(flyViewDraweeViee);
            }
        });
        // Alpha is set before the pop so the first frame already matches the animator's 0.3
        // starting value.
        flyViewDraweeViee.setAlpha(0.3f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 1.5f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 1.5f);
        final ObjectAnimator objectAnimator_zoom = ObjectAnimator.ofPropertyValuesHolder(flyViewDraweeViee, alpha, scaleX, scaleY);
        objectAnimator_zoom.setDuration(500);
        // The pop lasts 500ms and bounces from scale 1 to 1.5 and from alpha 0.3 to 1.
        objectAnimator_zoom.setInterpolator(new BounceInterpolator());
        objectAnimator_zoom.start();

        alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.3f);
        scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 0.3f);
        scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 0.3f);
        final ObjectAnimator objectAnimator_shrink = ObjectAnimator.ofPropertyValuesHolder(flyViewDraweeViee, alpha, scaleX, scaleY);
        final AnimatorSet set = new AnimatorSet();
        // Shrink and flight start together; setDuration(800) on the set applies to both child
        // animations.
        set.play(objectAnimator_shrink).with(valueAnimator);
        set.setDuration(800);//设置全部动画用时

        objectAnimator_zoom.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The original target is hidden as the pop starts, so only the flying copy is
                // seen.
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //小球弹落动画加载完成之后开启动画集
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        set.start();
                    }
                }, 100);

                //播放声音
                playSound(context, soundId, 1);
            }
        });
    }

    //让音效播放前先加载音乐文件，这里用的是SoundPool播放音乐,放到xml中的raw文件夹下。
    private static void playSound(Context context, int id, int priority) {
        // This pool plays at most one stream at a time.
        if (soundPool == null) {
            //第1个参数是可以支持的声音数量，第2个是声音类型，
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // Each call loads the resource again and replaces the listener, which plays the static
        // soundId (the latest loaded sample) once at full volume with no loop.
        soundId = soundPool.load(context, id, priority);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int i, int i1) {
                ParabolaAnimator.soundPool.play(ParabolaAnimator.soundId, 1f, 1f, 0, 0, 1f);
            }
        });
    }

    //播放商店音效
    public static void playShopMusic(Context context) {
        playSound(context, R.raw.shop_music, 1);
    }
}
