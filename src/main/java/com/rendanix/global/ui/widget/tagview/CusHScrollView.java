/*
 * Vertical scroll container whose collapsed height is the measured height of one inner view plus
 * its margins and the container's padding, so only that much content shows until it is expanded.
 * onMeasure records this in contentHeight and totalHeight. setExpandView switches the mode.
 * getViewHeight reports that height, or three times it, so a parent can size its own box. While
 * collapsed, the scroll position is pinned to the top.
 */
package com.rendanix.global.ui.widget.tagview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class CusHScrollView extends ScrollView implements View.OnTouchListener {

    private boolean expanded = false;

    int contentHeight = 0;
    int totalHeight = 0;

    public CusHScrollView(Context context) {
        super(context);
    }

    public CusHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Only the first child of the container is measured
        final View child = ((ViewGroup) this.getChildAt(0)).getChildAt(0);
        // The view measured is the first child of the first child, so the direct child must be a
        // ViewGroup; with no such view, both heights keep their last values.
        if (child != null) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            final MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            contentHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            totalHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        // When expanded, the size from super.onMeasure is kept and the content can scroll within
        // it.
        if (!expanded) {
            setMeasuredDimension(width, totalHeight);
            setScrollY(0);
        }
    }

    public void setExpandView(boolean expand) {
        this.expanded = expand;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Example: a 40 px row with 10 px padding on each side gives 60 collapsed, or 180 expanded.
     */
    public int getViewHeight() {
        return expanded ? totalHeight * 3 : totalHeight;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // Returning true consumes the touch while collapsed; when expanded, the event is passed
        // on.
        if (!expanded) {
            return true;
        } else {
            return false;
        }
    }
}
