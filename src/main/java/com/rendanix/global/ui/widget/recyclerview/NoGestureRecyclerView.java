package com.rendanix.global.ui.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that only scrolls by code (a ticker): touches pass through to its parent.
 */
public class NoGestureRecyclerView extends RecyclerView {

    public NoGestureRecyclerView(Context context) {
        super(context);
    }

    public NoGestureRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
