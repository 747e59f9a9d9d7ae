/*
 * Ignores all touches so pages change only through code, and makes the one-argument setCurrentItem
 * jump without the smooth scroll.
 */
package com.rendanix.tools.widget.unscroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager，只能通过 setCurrentItem 切换，切换时没有滑动动画
 */
public class UnScrollViewPager extends ViewPager {

    public UnScrollViewPager(Context context) {
        super(context);
    }

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods leaves events to children and parents instead of
        // paging.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument setCurrentItem is not overridden, so passing true there still scrolls
        // smoothly.
        super.setCurrentItem(item, false);
    }
}
