/*
 * A RecyclerView whose fling can be switched off. When flingAble is false, fling returns false
 * without calling super, so no fling starts. It defaults to true, so the view acts as a plain
 * RecyclerView until setFlingAble(false) is called.
 */
package com.rendanix.parallelcar.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可控制是否可以fling的RecycleView
 */

public class FlingRecycleView extends RecyclerView{
    private boolean flingAble = true;
    public FlingRecycleView(Context context) {
        super(context);
    }

    public FlingRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingAble(boolean flingAble) {
        this.flingAble = flingAble;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return flingAble && super.fling(velocityX, velocityY);
    }
}
