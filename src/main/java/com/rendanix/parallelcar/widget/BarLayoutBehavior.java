/*
 * An AppBarLayout behavior that records when a nested scroll of type 1 (inertial scrolling) has
 * started. If a new touch is intercepted before that scroll stops, it blocks the default
 * pre-scroll and scroll handling. onStopNestedScroll clears both flags, so each block lasts only
 * until the current nested scroll ends.
 */
package com.rendanix.parallelcar.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 惯性滚动未结束时再次按下，屏蔽AppBarLayout后续的嵌套滚动
 */
public class BarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * In the support library, nested-scroll type 1 is the non-touch (fling) type, so
     * touchScrolling is set during inertial scrolling.
     */
    private static final int TYPE_TOUCH = 1;
    private boolean touchScrolling;
    private boolean blockScroll;

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleInterceptTouchEvent(parent, child, ev);
    }

    public BarLayoutBehavior() {
    }

    public BarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recomputes blockScroll on every intercepted event. Example: a fling is running, the finger
     * goes down, blockScroll becomes true, and the following pre-scroll and scroll calls skip
     * super.
     */
    public boolean handleInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {

        blockScroll = false;
        if (touchScrolling) {
            blockScroll = true;
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx,
                                  int dy, int[] consumed, int type) {

        if (type == TYPE_TOUCH) {
            touchScrolling = true;
        }

        // When blocked, super is not called, so the bar does not move and consumed stays
        // untouched.
        if (!blockScroll) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        if (!blockScroll) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Both flags reset after super, so the next gesture starts unblocked.
        touchScrolling = false;
        blockScroll = false;
    }
}
