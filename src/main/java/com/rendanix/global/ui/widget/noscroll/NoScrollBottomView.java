/*
 * A vertical ScrollView that stops claiming a drag when the finger moves downward while the view
 * already sits at its top, so a nested child can take that gesture. onInterceptTouchEvent hands
 * each event to isBottom, which tracks the last raw touch point and sets the shared isLastTop flag
 * that onInterceptTouchEvent then reads.
 */
package com.rendanix.global.ui.widget.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.rendanix.tools.Utils.LogUtils;

/**
 * Description:滚动到顶部后继续向下滑动时不拦截触摸事件，交给子控件处理
 */

public class NoScrollBottomView extends ScrollView {

    /**
     * startX and startY hold the raw position of the previous event, so each move measures only
     * the step since the last event.
     */
    float startX, startY, currentX, currentY;
    boolean isLastTop = false;
    /**
     * Return codes of isBottom; onInterceptTouchEvent compares against TOP only.
     */
    int BOTTOM = 0, TOP = 1;

    public NoScrollBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a TOP result with isLastTop set skips the superclass, handing the event to children
        // instead of scrolling.
        if (isBottom(ev) == TOP) {
            if (isLastTop) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    //向下滑动或非滑动事件返回TOP，向上滑动返回BOTTOM
    int isBottom(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                startX = 0;
                startY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getRawY();
                // Per-event delta, e.g. previous y 500 and now 520 gives disY 20, a downward
                // finger move; casts truncate to whole pixels.
                int disY = (int) (currentY - startY);
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                LogUtils.debug("disY:" + disY);
                if (disY > 0) {
                    // getScrollY() of 0 or less means no content is above the viewport, so
                    // isLastTop becomes true only for a downward move at the top.
                    if (getScrollY() <= 0) {
                        isLastTop = true;
                    } else
                        isLastTop = false;
                    return TOP;
                } else {
                    isLastTop = false;
                    return BOTTOM;
                }
        }
        return TOP;
    }

}
