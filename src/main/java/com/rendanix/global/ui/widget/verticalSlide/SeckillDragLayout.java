/*
 * Places each child one full layout height below the previous one and shows a page by scrolling
 * the layout itself. onInterceptTouchEvent claims a vertical drag past the touch slop when the
 * current page cannot scroll further in that direction. onTouchEvent then follows the finger, and
 * on release snaps to the chosen page with a 300 ms Scroller animation that computeScroll advances
 * frame by frame. childIndex holds the page shown and sets both the scroll base and the snap
 * target.
 */
package com.rendanix.global.ui.widget.verticalSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two stacked pages (product above, details below). Dragging up past a third of the height at
 * the end of the first page shows the second; dragging down at the top of the second page goes
 * back. The listener hears when the second page is reached.
 */
public class SeckillDragLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private NextPageListener nextPageListener;
    /**
     * Counts from 1, so page n rests at scrollY (n - 1) * height.
     */
    private int childIndex = 1;
    private float downY;
    private float lastY;
    private boolean dragging;

    public interface NextPageListener {
        void onNextPage();
    }

    public interface OnNextPageListener extends NextPageListener {
    }

    public SeckillDragLayout(Context context) {
        this(context, null);
    }

    public SeckillDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(NextPageListener listener) {
        this.nextPageListener = listener;
    }

    /**
     * 1 while the first page shows, 2 for the second.
     */
    public int getChildIndex() {
        return childIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the same specs as the layout, so each page can be as large as the layout
        // itself.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans from i * height to (i + 1) * height.
            child.layout(0, top, r - l, top + (b - t));
            top += b - t;
        }
    }

    private boolean canScroll(View view, int direction) {
        // A missing child, null from getChildAt, counts as unable to scroll.
        return view != null && view.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    View current = getChildAt(childIndex - 1);
                    // Claims an upward drag on page 1 once its content is at the end, and only
                    // when a second page exists.
                    if (childIndex == 1 && dy < 0 && !canScroll(current, 1) && getChildCount() > 1) {
                        dragging = true;
                    } else if (childIndex == 2 && dy > 0 && !canScroll(current, -1)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Once this is true, later events of the gesture go to onTouchEvent instead of the
        // children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: height 1000, page 1, and the finger 400 px above where it went down
                // gives scrollTo 400; the clamp keeps the view between the first and second page.
                int base = (childIndex - 1) * height;
                int offset = (int) (downY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(height, base + offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = downY - ev.getY();
                // A drag of more than a third of the height switches pages: 400 px on a 1000 px
                // layout passes 333.3, while 300 px snaps back to the current page.
                if (childIndex == 1 && moved > height / 3f) {
                    childIndex = 2;
                    if (nextPageListener != null) {
                        nextPageListener.onNextPage();
                    }
                } else if (childIndex == 2 && -moved > height / 3f) {
                    childIndex = 1;
                }
                int target = (childIndex - 1) * height;
                // Animates from wherever the drag left off to the chosen page's resting place.
                scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
                invalidate();
                dragging = false;
                return true;
            default:
                // Consuming the other actions, down included, keeps the gesture here.
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps asking for frames until the Scroller reports that the animation has finished.
            postInvalidate();
        }
    }
}
