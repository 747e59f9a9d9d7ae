/*
 * Animates a bitmap from a tapped item's position to a larger size at the top of the window,
 * inside an overlay added to the activity's decor view. show builds the overlay and the enter
 * animator and must run first, because playEnter, hide and fadeOut use the container, zoom image
 * and animator it creates. One shared update listener drives both directions by mapping a 0-to-1
 * fraction onto the zoom image's margins and square size. The listener set through setListener
 * hears when the enter animation ends; hide plays the same path back, and fadeOut fades the
 * overlay away.
 */
package com.rendanix.global.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendanix.global.R;

public final class MagnifySkipAnimation2 {
    private Context context;

    private ImageView zoomImage;
    /**
     * Start margins of the zoom image inside the container; startY already has the status bar
     * height subtracted.
     */
    private int startX;
    private int startY;

    /**
     * Distances from the start margins to the target margins, set in createEnterAnimator.
     */
    private int deltaX;
    private int deltaY;
    /**
     * Ratio of target size to starting bitmap size; a value of 1 means no growth.
     */
    private float scale;
    private int startSize;
    private static final int ANIMATION_DURATION = 400;

    private RelativeLayout container;
    private ObjectAnimator enterAnimator;
    private ImageView loadingView;

    public static interface EnterEndListener {
        void onEnterEnd();
    }

    private EnterEndListener listener;

    public void setListener(EnterEndListener listener) {
        this.listener = listener;
    }

    public MagnifySkipAnimation2(Context context) {
        this.context = context;
    }

    private ImageView createZoomView(Bitmap bitmap) {
        // Starts at the tapped item's margins with wrap-content size; the update listener replaces
        // width and height with explicit pixel sizes once animation runs.
        ImageView zoomImage = new ImageView(context.getApplicationContext());
        zoomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        zoomImage.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(startX, startY, 0, 0);
        zoomImage.setLayoutParams(layoutParams);
        return zoomImage;
    }

    private RelativeLayout createContainer(int statusBarHeight) {
        RelativeLayout container = new RelativeLayout(context.getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        container.setLayoutParams(params);
        container.setBackgroundResource(R.color.transparent);
        // Top padding equal to the status bar height cancels the subtraction in show, so a zoom
        // image with topMargin startY is drawn at the original clickItemTopMargin in window
        // coordinates.
        container.setPadding(0, statusBarHeight, 0, 0);

        // Full-size transparent view layered behind the zoom image.
        ImageView transparentBgImage = new ImageView(context);
        transparentBgImage.setLayoutParams(params);
        transparentBgImage.setBackgroundResource(R.color.transparent);
        container.addView(transparentBgImage);
        return container;
    }

    private ImageView createLoadingView() {
        ImageView loadingView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setImageResource(R.mipmap.loading);
        loadingView.setLayoutParams(layoutParams);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_round_plan);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        loadingView.startAnimation(loadingAnimation);
        return loadingView;
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {

            // Fraction 0 gives the start position and size and fraction 1 the target; for example,
            // startSize 100 and scale 2 give size 150 at fraction 0.5.
            float fraction = (Float) valueAnimator.getAnimatedValue();
            float x = deltaX * fraction + startX;
            float y = deltaY * fraction + startY;

            float currentScale = 1 + (scale - 1) * fraction;
            int size = (int) (startSize * currentScale);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zoomImage.getLayoutParams();
            // Position and size change through margins and width/height, so the zoom image is laid
            // out again on every frame.
            layoutParams.setMargins((int) x, (int) y, 0, 0);
            layoutParams.width = size;
            layoutParams.height = size;
            zoomImage.setLayoutParams(layoutParams);
        }
    };

    private ObjectAnimator createEnterAnimator(int dx, int dy) {
        // Target margins are (dx, dy); the deltas are measured from the start margins already set
        // in show.
        deltaY = dy - startY;
        deltaX = dx - startX;
        // The motion comes from updateListener reading the animated value; the "change" name here
        // only supplies the 0-to-1 range.
        ObjectAnimator animator = ObjectAnimator.ofFloat(zoomImage, "change", 0f, 1f);
        animator.addUpdateListener(updateListener);
        animator.setDuration(ANIMATION_DURATION);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnterEnd();
                }
            }
        });
        return animator;
    }

    public void show(Bitmap bitmap, int clickItemLeftMargin, int clickItemTopMargin, int statusBarHeight, int clickItemSize, int bitmapSize, int targetSize) {
        startX = clickItemLeftMargin;
        startY = clickItemTopMargin -statusBarHeight;
        ViewGroup vp = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        container = createContainer(statusBarHeight);
        zoomImage = createZoomView(bitmap);
        // The target left margin centres a targetSize image over the tapped item: clickItemSize
        // 300 and targetSize 200 give x = 50, and the target top margin is 0.
        int x = (clickItemSize / 2) - (targetSize / 2);
        startSize = bitmapSize;
        // Float division keeps fractional ratios, so bitmapSize 120 and targetSize 300 give a
        // scale of 2.5.
        scale = targetSize / (float) bitmapSize;
        enterAnimator = createEnterAnimator(x, 0);
        container.addView(zoomImage);
        // The overlay covers the whole activity window, but the enter animation does not start
        // until playEnter is called.
        vp.addView(container);
    }

    public void hide() {
        if (container != null) {
            // Makes the overlay visible again in case fadeOut or an earlier hide left it gone,
            // then animates the fraction from 1 back to 0.
            container.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(zoomImage, "change", 1f, 0f);
            animator.addUpdateListener(updateListener);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    container.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    public void playEnter() {
        // Requires show to have run first, because enterAnimator is created there.
        enterAnimator.start();
    }

    public void fadeOut() {
        // Fades only a visible container; a gone or invisible one is left as it is.
        if (container.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    container.setVisibility(View.GONE);
                    // Alpha is reset to 1 after hiding so the container is fully opaque when hide
                    // next makes it visible.
                    container.setAlpha(1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            container.startAnimation(alphaAnimation);
        }
    }
}
