/*
 * Stand-in for SVGAImageView of SVGAPlayer (com.opensource.svgaplayer), written for this project
 * from its callers: no registry serves the library, and its animation renderer is not rebuilt here.
 * An ImageView that "plays" an SVGAVideoEntity: nothing is drawn, but the callback is told onFinished
 * when the loops set would have ended (loops 0: it plays on until stopped), and onPause when it is
 * stopped while playing.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private int loops = 0;
    private SVGACallback callback;
    private boolean animating;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /** How many times the animation plays; 0 plays it until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        removeCallbacks(finish);
        animating = true;
        if (loops > 0) {
            postDelayed(finish, SVGAVideoEntity.LOOP_MILLIS * loops);
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** Stops; with clear the drawable goes too. */
    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        if (animating) {
            animating = false;
            if (callback != null) {
                callback.onPause();
            }
        }
        if (clear) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
