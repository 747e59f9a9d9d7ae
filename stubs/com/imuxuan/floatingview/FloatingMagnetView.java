/*
 * Stand-in for FloatingMagnetView of FloatingView (com.imuxuan.floatingview), written for this
 * project from its callers: no registry serves the library. A floating FrameLayout that the finger
 * can drag about its parent; let go, it slides to the nearer side edge. A tap (a touch that hardly
 * moves) is a click.
 */
package com.imuxuan.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {

    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean moved;
    private final int touchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // children keep their taps; a drag is taken over
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            start(event);
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && (moved || farEnough(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moved || farEnough(event)) {
                    moved = true;
                    setX(downX + event.getRawX() - downRawX);
                    setY(downY + event.getRawY() - downRawY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    moveToEdge();
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    moveToEdge();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void start(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        moved = false;
    }

    private boolean farEnough(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    /** Slides to the nearer side of the parent, kept inside it vertically. */
    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float x = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        float y = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        animate().x(x).y(y).setDuration(200).start();
    }
}
