/*
 * ScrollView that, while interceptAnyEvent is set, stops its parent from intercepting touches. The
 * exception is a drag past an edge: pulling down at the top or pushing up at the bottom gives the
 * events to the parent. With the flag off, the parent may always intercept.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView
 */
public class CusScrollView extends ScrollView {

    private boolean interceptAnyEvent;

    private float lastRawY;

    public CusScrollView(Context context) {
        this(context , null);
    }

    public CusScrollView(Context context , AttributeSet attrs) {
        this(context , attrs , 0);
    }

    public CusScrollView(Context context , AttributeSet attrs , int defStyleAttr) {
        super(context , attrs , defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Distance is measured from the press point in raw screen coordinates, not from the
        // previous move.
        if (interceptAnyEvent) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                //记录ScrollView按下的位置Y坐标
                lastRawY = ev.getRawY();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                //当前Y坐标与按下时Y坐标的差值，大于0表示手指向下滑动
                float distans = ev.getRawY() - lastRawY;
                //已在顶部仍向下滑动，或已在底部仍向上滑动时，返回false，交给父布局处理
                if (distans > 0 && getScrollY() == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else if (distans < 0 && getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom() <= getScrollY() + getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
            //其余情况禁止父布局拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否拦截所有事件
     *
     * @param interceptAnyEvent 是否拦截
     */
    public void setInterceptAnyEvent(boolean interceptAnyEvent) {
        this.interceptAnyEvent = interceptAnyEvent;
    }
}
