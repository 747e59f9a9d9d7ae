/*
 * Runs a self-reposting task on the view's message queue that presses the right key every
 * interval, so the selection moves to the next item. Each start removes any pending run first, so
 * only one loop is ever queued. A finger down pauses the loop, lifting or cancelling restarts it,
 * and detaching from the window stops it.
 */
package com.rendanix.global.ui.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The topic carousel: a Gallery that moves on to the next topic every few seconds until it is
 * touched or stopped.
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

    /**
     * Milliseconds between steps.
     */
    private static final long INTERVAL = 3000;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Acts like the right arrow key, moving the selection one item to the right.
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            // Reposting itself keeps the loop going until removeCallbacks removes it.
            postDelayed(this, INTERVAL);
        }
    };

    public GalleryFlow(Context context) {
        super(context);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the neighbouring topics at the edges: the gallery starts at the left and items sit a
     * little apart.
     */
    public void adjustLayoutMargins() {
        // The parent's layout params must be MarginLayoutParams, or this cast throws.
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        if (lp != null) {
            // A negative left margin of a quarter of the screen width shifts the gallery left; on
            // a 1080-pixel screen this is -270.
            lp.setMargins(-width / 4, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            setLayoutParams(lp);
        }
        // 8 dp between items, converted by the screen density; at density 3 that is 24 pixels.
        setSpacing((int) (8 * getResources().getDisplayMetrics().density));
        startAutoScroll();
    }

    public void startAutoScroll() {
        // Removing first keeps repeated calls from queuing two loops.
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel is included so that a gesture taken over by a parent still resumes scrolling.
            startAutoScroll();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the task would keep reposting after the view leaves the screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
