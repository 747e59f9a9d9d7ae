/*
 * Lets a ViewPager keep horizontal drags while handing mostly vertical or tiny movements back to
 * its parent, by toggling the parent's intercept permission as the finger moves.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixViewPager extends ViewPager {
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();

    private float downX;
    private float moveX;
    private float downY;

    public FixViewPager(@NonNull Context context) {
        this(context, null);
    }

    public FixViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        movePoint.x = ev.getX();
        movePoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();

            downX = ev.getX();
            downY = ev.getY();

            // On touch down the parent is blocked from intercepting until the drag direction is
            // known.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: from a down at (100,100), a move to (103,110) lets the parent take over,
            // while a move to (110,104) keeps the gesture in the pager.
            moveX = ev.getX();
            float moveY = ev.getY();

            // 水平滑动距离大于2且大于垂直滑动距离时自己处理，否则把事件交给父控件
            if (Math.abs(moveY - downY) >= Math.abs(moveX - downX) || Math.abs(moveX - downX) <= 2.0f) {
                getParent().requestDisallowInterceptTouchEvent(false);

            } else {
                if (Math.abs(moveX - downX) > 2.0f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else
                    return false;
            }
        }

        // The event is always passed on to the ViewPager's own handling after the intercept
        // decision.
        return super.onTouchEvent(ev);
    }
}
