/*
 * ScrollView that keeps each gesture to itself until it is already at the end of its content and
 * the finger moves up, then hands the rest of that gesture to the parent. The end test is fixed at
 * ACTION_DOWN from the scroll range saved on each layout. allowIntercept remembers a hand-off
 * until the next DOWN.
 */
package com.rendanix.global.ui.widget.verticalSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Seckill CustScrollView
 */
public class SeckillCustScrollView extends ScrollView {

    boolean atBottom = true;
    float downY = 0;
    boolean allowIntercept = true;
    /**
     * -1 until the first layout; with a range of zero or less the view never counts as at the
     * bottom.
     */
    int scrollRange = -1;

    public SeckillCustScrollView(Context context) {
        this(context, null);
    }

    public SeckillCustScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeckillCustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollRange = computeVerticalScrollRange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            allowIntercept = true;
            // Within 2 pixels of the end counts: range 2000, height 800 and scrollY 1199 give 1999
            // >= 1998.
            atBottom = scrollRange > 0 && (getScrollY() + getMeasuredHeight() >= scrollRange - 2);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once handed off, later MOVEs of the same gesture keep going to the parent.
            if (!allowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // downY minus the current y above 2 means the finger has risen more than 2 pixels
            // since DOWN.
            if (atBottom && downY - event.getRawY() > 2) {
                allowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        return super.dispatchTouchEvent(event);
    }

}
