package com.rendanix.global.photo.xiaohongshu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The photo grid of the crop screen, inside a CoordinatorLinearLayout. While the column is open
 * (expanded), a drag on the grid moves the column instead of the list and a tap is handed on as
 * onClickAt; once the column is pushed up the list scrolls as usual, and a downward drag at the
 * top of the list pulls the column down again.
 */
public class CoordinatorRecyclerView extends RecyclerView {

    public interface OnCoordinatorListener {
        /** offset: where the column should stand, 0 to parentMaxOffset; slideState 1 up, 2 down. */
        void onScroll(float parentMaxOffset, float offset, int slideState);

        /** dy: the whole drag, up positive. */
        void onRelease(int dy);

        void onClickAt(int x, int y);
    }

    private OnCoordinatorListener listener;
    private int currentParenScrollY;
    private boolean expand = true;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean driving;

    public CoordinatorRecyclerView(Context context) {
        this(context, null);
    }

    public CoordinatorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCoordinatorListener(OnCoordinatorListener listener) {
        this.listener = listener;
    }

    public void setCurrentParenScrollY(int currentParenScrollY) {
        this.currentParenScrollY = currentParenScrollY;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /** The column is open again: start from the top of the list. */
    public void reset() {
        driving = false;
        scrollToPosition(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (listener == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                driving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - e.getY();
                lastY = e.getY();
                boolean atTop = !canScrollVertically(-1);
                if (!driving && Math.abs(downY - e.getY()) > touchSlop && (expand || (atTop && dy < 0))) {
                    driving = true;
                }
                if (driving) {
                    listener.onScroll(getTop(), currentParenScrollY + dy, dy > 0 ? 1 : 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (driving) {
                    driving = false;
                    listener.onRelease((int) (downY - e.getY()));
                    return true;
                }
                if (expand && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onClickAt((int) e.getX(), (int) e.getY());
                    return true;
                }
                break;
            default:
                break;
        }
        return expand || super.onTouchEvent(e);
    }
}
