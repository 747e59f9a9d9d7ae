/*
 * At each finger-down, decides whether the content is scrolled to its end. On the following moves
 * it either keeps the parent from intercepting or, for an upward drag at the end, gives up the
 * gesture so the parent can take it. The scroll range used for that test is refreshed on each
 * layout. Scroll changes go out to two listener types, set through the two overloads of
 * setScrollViewListener.
 */
package com.rendanix.global.ui.widget.verticalSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The upper page of the product detail: a ScrollView that hands an upward drag to its parent once
 * it is scrolled to the bottom, and reports its scroll position.
 */
public class CustScrollView extends ScrollView {

    private boolean atBottom = true;
    private float downY = 0;
    private boolean allowIntercept = true;
    /**
     * Stays -1 until the first layout; while it is not positive, the view never counts as being at
     * its end.
     */
    private int scrollRange = -1;
    private OnScrollListener onScrollListener;
    private ScrollViewListener scrollViewListener;

    public CustScrollView(Context context) {
        this(context, null);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollListener {
        void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollViewListener {
        void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * True while the page shows its top, where the header is fully expanded.
     */
    public boolean isExpanded() {
        // A negative scrollY from overscroll also counts as expanded.
        return getScrollY() <= 0;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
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
            // Allows a 2 px tolerance: with a range of 2000 and a height of 800, scrollY 1199
            // gives 1999 >= 1998, so the view counts as at its end.
            atBottom = scrollRange > 0 && (getScrollY() + getMeasuredHeight() >= scrollRange - 2);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!allowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
                // Once the gesture is given up, its remaining moves skip the scroll view and leave
                // the parent free to intercept.
                return false;
            }
            // The finger has moved up more than 2 px since it went down, and the content is
            // already at its end.
            if (atBottom && downY - event.getRawY() > 2) {
                allowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // True while this view keeps the gesture, so the parent cannot take it.
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        return super.dispatchTouchEvent(event);
    }
}
