/*
 * A HorizontalScrollView that reports whether it is idle, being dragged or flinging. A finger move
 * reports TOUCH_SCROLL and cancels any pending check. Lifting the finger posts scrollChecker,
 * which polls getScrollX every interval ms and reports FLING while the position changes and IDLE
 * once it holds still. setHandler must be called before touch events arrive, because both paths
 * post through it.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {
    /**
     * A start value far from normal positions, so the first check after the first lift reports
     * FLING.
     */
    private int lastScrollX = -9999999;
    private Handler handler;
    private OnScrollStateChangedListener scrollStateListener;
    private ScrollState scrollState = ScrollState.IDLE;
    /**
     * Milliseconds between position checks.
     */
    private int interval = 50;

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs,
                                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                scrollState = ScrollState.TOUCH_SCROLL;
                if (scrollStateListener != null)
                    scrollStateListener.onScrollStateChanged(scrollState);
                // Polling stops while the finger is down, so a pending check cannot report IDLE in
                // the middle of a drag.
                handler.removeCallbacks(scrollChecker);
                break;
            case MotionEvent.ACTION_UP:
                handler.post(scrollChecker);
                break;

        }
        // The parent still performs the actual scrolling.
        return super.onTouchEvent(ev);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    // polls the scroll position until it stops changing after the finger is lifted
    private Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            int scrollX = getScrollX();
            // Example: a lift at scrollX 120 with lastScrollX 80 gives FLING; if the position is
            // still 120 50 ms later, IDLE follows. lastScrollX is never reset, so a lift at the
            // same position as the last stop reports IDLE at once.
            if (scrollX == lastScrollX) {
                Log.d("", "停止滚动");
                scrollState = ScrollState.IDLE;
                if (scrollStateListener != null)
                    scrollStateListener.onScrollStateChanged(scrollState);
                handler.removeCallbacks(this);
            } else {
                Log.d("", "Fling。。。。。");
                scrollState = ScrollState.FLING;
                if (scrollStateListener != null)
                    scrollStateListener.onScrollStateChanged(scrollState);
                lastScrollX = scrollX;
                handler.postDelayed(this, interval);
            }
        }
    };

    enum ScrollState {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }

    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(ScrollState scrollState);
    }

}
